package com.velsavex.messengerpro;

import android.app.Activity;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test (Surefire runs it only when named): starts the app under Robolectric with a few
 * messenger and news apps installed in the host and prints what the home screen shows.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost.install("com.whatsapp", "Chat One", true);
        AppHost.install("org.telegram.messenger", "Chat Two", true);
        AppHost.install("com.discord", "Chat Three", true);
        AppHost.install("flipboard.app", "Paper", true);
        Activity activity = AppHost.launch().get();
        AppHost.waitUntil(() -> AppHost.tiles(activity).size() == 3);
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);

        System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        System.out.println("bottom bar: " + bar.getMenu().findItem(bar.getSelectedItemId()).getTitle());
        System.out.println("grid (name:count): " + AppHost.tiles(activity));
    }
}
