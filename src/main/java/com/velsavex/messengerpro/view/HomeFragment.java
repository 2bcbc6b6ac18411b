/*
 * Shows apps from AppViewModel in a two-column grid and launches the one tapped. onCreate obtains
 * the view model before onCreateView builds the adapter over the shared appList and loads the
 * "social" category. The LiveData observer replaces the list's contents and refreshes the adapter.
 * A tap launches the app, bumps and saves its open count, then re-sorts the list by count, highest
 * first.
 */
package com.velsavex.messengerpro.view;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velsavex.messengerpro.R;
import com.velsavex.messengerpro.ResourceIds;
import com.velsavex.messengerpro.model.App;
import com.velsavex.messengerpro.view.adapter.AppListAdapter;
import com.velsavex.messengerpro.viewmodel.AppViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

/**
 * Fragment responsável pela exibição da lista de apps
 */
public final class HomeFragment extends Fragment {
    private static final String TAG = "HomeFragment";
    public static final Companion Companion = new Companion();
    private RecyclerView appListRv;
    private AppListAdapter appListAdapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * The adapter holds this same instance, so it is only changed in place (clear, addAll, sort),
     * never reassigned, followed by a notifyDataSetChanged.
     */
    private final List<App> appList = new ArrayList<>();
    private AppViewModel appViewModel;
    // Cache de views, limpo ao destruir a view
    private HashMap viewCache;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_home, container, false);
        appListRv = (RecyclerView) view.findViewById(ResourceIds.Id.apps_rv);
        // Two columns per row.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        appListAdapter = new AppListAdapter(getContext(), appList);
        appListAdapter.setItemClickListener(new Function2<Integer, App, Unit>() {
            @Override
            public Unit invoke(Integer position, App app) {
                // Any exception from the lookup, the launch or the save is caught and printed; the
                // steps after the failing one are skipped, so a failed launch does not raise the
                // count.
                try {
                    Intent intent = getContext().getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                    startActivity(intent);
                    app.setOpenCount(app.getOpenCount() + 1);
                    appViewModel.saveApp(app);
                    // Sorting ascending then reversing gives descending order, e.g. counts 1,3,2
                    // become 1,2,3 and then 3,2,1; apps with equal counts end up in the reverse of
                    // their previous relative order.
                    CollectionsKt.sortWith(appList, new ClickCountComparator());
                    CollectionsKt.reverse(appList);
                    // A full refresh, since any number of items may have changed position.
                    appListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return Unit.INSTANCE;
            }
        });

        appListRv.setHasFixedSize(true);
        appListRv.setLayoutManager(layoutManager);
        appListRv.setAdapter(appListAdapter);

        // Runs on every view creation, registering against the new view lifecycle.
        loadApps("social");
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set here because onCreate runs before onCreateView, so the click handler and loadApps
        // find it set.
        appViewModel = ViewModelProviders.of(this).get(AppViewModel.class);
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public final void loadApps(String category) {
        // Observing with the view's lifecycle as owner removes this observer at onDestroyView, so
        // observers do not pile up as views are recreated.
        appViewModel.loadAppsByCategory(category).observe(getViewLifecycleOwner(), new Observer() {
            @Override
            public void onChanged(Object o) {
                updateApps((List<App>) o);
            }

            public final void updateApps(List<App> apps) {
                // A null emission is ignored and the current list stays shown.
                if (apps != null) {
                    Log.d(TAG, "appList.size= " + apps.size());
                    appList.clear();
                    appList.addAll(apps);
                    appListAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Returns the list the adapter displays, not a copy.
     */
    public final List<App> getAppList() {
        return appList;
    }

    /**
     * Exposes TAG through the single static Companion instance.
     */
    public static final class Companion {
        private Companion() {
        }

        public final String getTAG() {
            return TAG;
        }
    }

}
