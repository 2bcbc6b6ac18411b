/*
 * Drives the launcher-started home activity under Robolectric against a host with four launchable
 * packages, then checks the social and news grids, the stored rows and the open counts. Each test
 * first clears the process-wide database and view-model factory, so it starts without instances
 * from an earlier test. The grid fills off the main thread, so every check goes through
 * AppHost.waitUntil, which idles the main looper and polls until the expected state appears or ten
 * seconds pass.
 */
package com.velsavex.messengerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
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
        // The tests expect only the first two packages on the social tab and only "Paper" on the
        // news tab, so "Unlisted" is an installed app that no grid shows.
        AppHost.install("com.whatsapp", "Chat One", true);
        AppHost.install("org.telegram.messenger", "Chat Two", true);
        AppHost.install("com.example.unlisted", "Unlisted", true);
        AppHost.install("flipboard.app", "Paper", true);
    }

    /**
     * Blocks until the grid holds exactly the given number of tiles, because the list loads
     * asynchronously after setup.
     */
    private static Activity start(int tiles) throws Exception {
        Activity activity = AppHost.launch().get();
        AppHost.waitUntil(() -> AppHost.tiles(activity).size() == tiles);
        return activity;
    }

    private static void awaitFirstStoredCount(int count) throws Exception {
        // BooleanSupplier cannot throw checked exceptions, so a failed read of the first stored
        // social row surfaces as an AssertionError.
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
        // An always-true condition makes waitUntil idle the main looper exactly once, running
        // whatever the click posted.
        AppHost.waitUntil(() -> true);
    }

    @Test
    public void startShowsTitleSocialTabAndInstalledMessengers() throws Exception {
        Activity activity = start(2);

        assertEquals(activity.getString(R.string.app_name), ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        assertEquals(R.id.actions_social, ((BottomNavigationView) activity.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        // Before any open the count text is empty, so each tile reads "name:".
        assertEquals(Arrays.asList("Chat One:", "Chat Two:"), AppHost.tiles(activity));
    }

    @Test
    public void firstLoadStoresInstalledListedAppsWithIcons() throws Exception {
        Activity activity = start(2);

        // Rows come back in grid order, both stored with an open count of zero.
        List<App> stored = AppHost.stored("social");
        assertEquals(2, stored.size());
        assertEquals("com.whatsapp", stored.get(0).getPackageName());
        assertEquals("Chat Two", stored.get(1).getName());
        assertEquals(0, stored.get(1).getOpenCount());
        assertNotNull(((ImageView) AppHost.grid(activity).getChildAt(0).findViewById(ResourceIds.Id.app_thumbnail_iv)).getDrawable());
    }

    @Test
    public void bottomBarSwitchesBetweenNewsAndSocial() throws Exception {
        Activity activity = start(2);
        BottomNavigationView bar = activity.findViewById(R.id.bottom_navigation);

        bar.setSelectedItemId(R.id.action_news);
        // Selecting a tab reloads the grid asynchronously, so the check waits for the tile count
        // to change first.
        AppHost.waitUntil(() -> AppHost.tiles(activity).size() == 1);
        assertEquals(Arrays.asList("Paper:"), AppHost.tiles(activity));

        bar.setSelectedItemId(R.id.actions_social);
        AppHost.waitUntil(() -> AppHost.tiles(activity).size() == 2);
        assertEquals(Arrays.asList("Chat One:", "Chat Two:"), AppHost.tiles(activity));
    }

    @Test
    public void recreatedActivityShowsTheTabThatItsGridHolds() throws Exception {
        ActivityController<? extends Activity> controller = AppHost.launch();
        AppHost.waitUntil(() -> AppHost.tiles(controller.get()).size() == 2);
        ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_news);
        AppHost.waitUntil(() -> AppHost.tiles(controller.get()).size() == 1);

        // After recreation the grid comes back with the two social tiles, and the bar must select
        // the social tab to match it rather than the news tab chosen before.
        controller.recreate();
        AppHost.waitUntil(() -> AppHost.tiles(controller.get()).size() == 2);

        assertEquals(R.id.actions_social, ((BottomNavigationView) controller.get().findViewById(R.id.bottom_navigation)).getSelectedItemId());
    }

    @Test
    public void tapOpensAppCountsItAndSortsItFirst() throws Exception {
        Activity activity = start(2);

        // Tapping the second tile starts its package, sets its count to 1 and moves it ahead of
        // "Chat One"; the stored count is awaited last because that write happens off the main
        // thread.
        tap(activity, 1);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("org.telegram.messenger", started.getComponent().getPackageName());
        assertEquals(Arrays.asList("Chat Two:1", "Chat One:"), AppHost.tiles(activity));
        awaitFirstStoredCount(1);
    }

    @Test
    public void secondTapBeforeTheGridIsLaidOutAgainIsIgnored() throws Exception {
        Activity activity = start(2);
        View first = AppHost.grid(activity).getChildAt(0);

        // The first tile view was captured before this click re-sorts the grid; clicking it before
        // the next layout must start nothing, so exactly one intent is recorded.
        AppHost.grid(activity).getChildAt(1).performClick();
        first.performClick();
        AppHost.waitUntil(() -> true);

        assertEquals("org.telegram.messenger", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Arrays.asList("Chat Two:1", "Chat One:"), AppHost.tiles(activity));
    }

    @Test
    public void countsAndOrderComeBackInANewActivity() throws Exception {
        ActivityController<? extends Activity> first = AppHost.launch();
        AppHost.waitUntil(() -> AppHost.tiles(first.get()).size() == 2);
        tap(first.get(), 1);
        awaitFirstStoredCount(1);
        first.pause().stop().destroy();
        // Closing the database and clearing its process-wide instance makes the next start open it
        // again, so the count of 1 and the order must come from the stored rows.
        AppDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication()).close();
        AppHost.resetProcessState();

        Activity activity = start(2);

        assertEquals(Arrays.asList("Chat Two:1", "Chat One:"), AppHost.tiles(activity));
        assertNotNull(((ImageView) AppHost.grid(activity).getChildAt(0).findViewById(ResourceIds.Id.app_thumbnail_iv)).getDrawable());
    }

    @Test
    public void appWithoutLaunchIntentIsNotCounted() throws Exception {
        // Installed without a launcher activity: it is the third social tile, but a tap starts
        // nothing and its stored count stays 0.
        AppHost.install("com.viber.voip", "Chat Three", false);
        Activity activity = start(3);

        tap(activity, 2);

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Chat Three:", AppHost.tiles(activity).get(2));
        assertEquals(0, AppHost.stored("social").get(2).getOpenCount());
    }

    @Test
    public void storedAppUninstalledLaterStillLoadsWithoutIcon() throws Exception {
        ActivityController<? extends Activity> first = AppHost.launch();
        AppHost.waitUntil(() -> AppHost.tiles(first.get()).size() == 2);
        // Removed after its row is stored; the next start still lists it first from the stored
        // row, with no icon.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.whatsapp");
        first.pause().stop().destroy();

        Activity activity = start(2);

        assertEquals(Arrays.asList("Chat One:", "Chat Two:"), AppHost.tiles(activity));
        assertNull(((ImageView) AppHost.grid(activity).getChildAt(0).findViewById(ResourceIds.Id.app_thumbnail_iv)).getDrawable());
    }
}
