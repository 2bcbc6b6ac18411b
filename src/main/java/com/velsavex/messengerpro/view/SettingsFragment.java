/*
 * Preference screen inflated from R.xml.preferences, whose "pref_rate" entry opens the app's store
 * page through MarketLinks.
 */
package com.velsavex.messengerpro.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.view.View;

import com.velsavex.messengerpro.R;
import com.velsavex.messengerpro.market.MarketLinks;

import java.util.HashMap;

public final class SettingsFragment extends PreferenceFragmentCompat {
    private HashMap viewCache;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // A null rootKey inflates the whole hierarchy; a key roots it at that nested screen.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attached here, after onCreatePreferences has built the hierarchy; findPreference returns
        // null if the key is missing from the XML, and this call would then throw.
        findPreference("pref_rate").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                FragmentActivity activity = getActivity();
                // getActivity is null when the fragment is detached; the click is then consumed
                // with no action.
                if (activity != null) {
                    MarketLinks.instance.openAppInMarket(activity);
                }

                // True marks the click as handled.
                return true;
            }
        });
    }

    public void clearViewCache() {
        if(viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }
}
