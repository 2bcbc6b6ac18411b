package com.velsavex.messengerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.velsavex.messengerpro.model.App;
import com.velsavex.messengerpro.model.room.AppDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeGridTest {
    @Before
    public void setUp() throws Exception {
        AppHost.resetProcessState();
        AppHost.install("com.whatsapp", "Chat One", true);
        AppHost.install("org.telegram.messenger", "Chat Two", true);
        AppHost.install("com.example.unlisted", "Unlisted", true);
        AppHost.install("flipboard.app", "Paper", true);
    }

    private static Activity start(int tiles) throws Exception {
        Activity activity = AppHost.launch().get();
        AppHost.waitUntil(() -> AppHost.tiles(activity).size() == tiles);
        return activity;
    }

    private static void awaitFirstStoredCount(int count) throws Exception {
        AppHost.waitUntil(() -> {
            try {
                return AppHost.stored("social").get(0).getOpenCount() == count;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void tap(Activity activity, int position) throws Exception {
        AppHost.grid(activity).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.waitUntil(() -> true);
    }

    @Test
    public void startShowsTitleSocialTabAndInstalledMessengers() throws Exception {
        Activity activity = start(2);

        assertEquals(activity.getString(R.string.app_name), ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        assertEquals(R.id.actions_social, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        assertEquals(Arrays.asList("Chat One:", "Chat Two:"), AppHost.tiles(activity));
    }
}
