/*
 * Binds a list of App to grid items showing icon, name and open count, and forwards taps to a
 * listener with the tapped position and app. The list is the caller's own instance, so the caller
 * changes it and then calls a notify method for the grid to redraw.
 */
package com.velsavex.messengerpro.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velsavex.messengerpro.R;
import com.velsavex.messengerpro.ResourceIds;
import com.velsavex.messengerpro.model.App;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Adapter para recycler view de exibição dos apps
 */
public final class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.AppViewHolder> {
    private final Context context;
    private final List<App> appList;
    /**
     * Null until set; while null, taps do nothing.
     */
    private Function2<? super Integer, ? super App, Unit> itemClickListener;

    public AppListAdapter(Context context, List<App> appList) {
        this.context = context;
        this.appList = appList;
    }

    public final Function2<Integer, App, Unit> getItemClickListener() {
        // An unchecked cast; the listener is only ever handed an Integer and an App.
        return (Function2<Integer, App, Unit>) itemClickListener;
    }

    public final void setItemClickListener(Function2<? super Integer, ? super App, Unit> listener) {
        itemClickListener = listener;
    }

    @Override
    public AppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item itself; parent still supplies
        // the layout params.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false);
        return new AppViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AppViewHolder holder, int position) {
        App app = appList.get(position);
        holder.getNameView().setText(app.getName());
        // Zero shows as empty text, e.g. 0 gives "" and 5 gives "5".
        holder.getCountView().setText(app.getOpenCount() == 0 ? "" : String.valueOf(app.getOpenCount()));
        holder.getThumbnailView().setImageDrawable(app.getIcon());
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * An inner class, so it reads the enclosing adapter's appList and listener.
     */
    public final class AppViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbnailView;
        private final TextView nameView;
        private final TextView countView;

        public AppViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder and reused on every bind.
            thumbnailView = (ImageView) itemView.findViewById(ResourceIds.Id.app_thumbnail_iv);
            nameView = (TextView) itemView.findViewById(ResourceIds.Id.app_name_tv);
            countView = (TextView) itemView.findViewById(ResourceIds.Id.app_count_tv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Read at tap time, so a listener set after holders exist still applies.
                    Function2<Integer, App, Unit> listener = getItemClickListener();
                    // getAdapterPosition is NO_POSITION (-1) while an item is being removed or
                    // before layout, so such a tap is ignored.
                    if (listener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        // Position taken at tap time, not bind time, so it reflects moves from
                        // re-sorting.
                        listener.invoke(getAdapterPosition(), appList.get(getAdapterPosition()));
                    }
                }
            });

        }

        public final ImageView getThumbnailView() {
            return thumbnailView;
        }

        public final TextView getNameView() {
            return nameView;
        }


        public final TextView getCountView() {
            return countView;
        }

    }
}
