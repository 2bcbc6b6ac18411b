/*
 * Checks the toolbar and bottom bar around the settings screen, the rate item's intents and the
 * bar's reaction to scrolling. openSettings clicks the toolbar item, runs the main looper once and
 * finds the settings fragment by its tag; assertHomeChrome then checks the three things that flip
 * together. The rate tests read intents recorded by the shadow application, and the scroll test
 * feeds synthetic drags into the grid.
 */
package com.velsavex.messengerpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;

import com.velsavex.messengerpro.view.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndBottomBarTest {
    /**
     * Page the rate item must open when no activity handles the market link.
     */
    private static final String WEB_PAGE = "http://play.google.com/store/apps/details?id=com.velsavex.messengerpro";

    /**
     * Kept so a test can recreate the activity; activity must be read from it again after each
     * recreate.
     */
    private ActivityController<? extends Activity> controller;
    private AppCompatActivity activity;

    @Before
    public void setUp() throws Exception {
        AppHost.resetProcessState();
    }

    private void start() throws Exception {
        controller = AppHost.launch();
        activity = (AppCompatActivity) controller.get();
    }

    private SettingsFragment openSettings() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_settings);
        AppHost.waitUntil(() -> true);
        // The always-true wait runs the fragment transaction posted by the click before the
        // lookup.
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("mSettingsFrag");
    }

    /**
     * On home the settings item is visible, no navigation icon is set and the bar is VISIBLE; with
     * settings shown all three flip, the bar becoming GONE.
     */
    private void assertHomeChrome(boolean home) {
        Toolbar toolbar = activity.findViewById(R.id.my_toolbar);
        assertEquals(home, toolbar.getMenu().findItem(R.id.menu_settings).isVisible());
        assertEquals(home, toolbar.getNavigationIcon() == null);
        assertEquals(home ? View.VISIBLE : View.GONE, activity.findViewById(R.id.bottom_navigation).getVisibility());
    }

    @Test
    public void settingsOpensOverTheGridAndUpOrBackReturnsHome() throws Exception {
        start();
        SettingsFragment settings = openSettings();
        assertTrue(settings.isVisible());
        assertNotNull(settings.getListView().getBackground());
        assertHomeChrome(false);

        // android.R.id.home is the toolbar's Up button, which must remove the settings fragment.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        AppHost.waitUntil(() -> true);
        assertFalse(settings.isAdded());
        assertHomeChrome(true);

        openSettings();
        assertHomeChrome(false);
        activity.onBackPressed();
        AppHost.waitUntil(() -> true);
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertHomeChrome(true);
    }

    @Test
    public void settingsStayOnTopWhenTheActivityIsRecreated() throws Exception {
        start();
        openSettings();

        controller.recreate();
        // Recreate replaces the activity instance, so the field is refreshed before any view
        // lookup.
        activity = (AppCompatActivity) controller.get();
        AppHost.waitUntil(() -> true);

        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        assertTrue(shown.get(shown.size() - 1) instanceof SettingsFragment);
        assertHomeChrome(false);
        activity.onBackPressed();
        AppHost.waitUntil(() -> true);
        assertHomeChrome(true);
    }

    @Test
    public void rateOpensTheStorePage() throws Exception {
        start();
        openSettings().findPreference("pref_rate").performClick();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.velsavex.messengerpro", started.getDataString());
    }

    @Test
    public void rateFallsBackToTheWebWhereNothingHandlesMarket() throws Exception {
        start();
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(browser, web);
        // With activity checking on, starting an intent nothing resolves fails; only the http
        // browser is registered, so the market link fails and exactly one start, of WEB_PAGE, must
        // be recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        openSettings().findPreference("pref_rate").performClick();

        assertEquals(WEB_PAGE, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /**
     * Sends a down at fromY, ten moves 10 ms apart along a straight line, then an up at 110 ms;
     * from 800 to 200 the fifth move lands at 800 + (200 − 800) × 5 / 10 = 500. Idling 500 ms of
     * looper time then lets the bar animation finish.
     */
    private static void drag(View view, float fromY, float toY) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, fromY, 0));
        for (int step = 1; step <= 10; step++) {
            float y = fromY + (toY - fromY) * step / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 110, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void bottomBarHidesOnScrollDownAndReturnsOnScrollUp() throws Exception {
        for (String app : new String[] {"com.whatsapp", "org.telegram.messenger", "com.facebook.orca", "com.viber.voip",
                "com.skype.raider", "jp.naver.line.android", "com.discord", "com.tencent.mm"}) {
            AppHost.install(app, app, true);
        }
        start();
        AppHost.waitUntil(() -> AppHost.tiles(activity).size() > 0);
        View bar = activity.findViewById(R.id.bottom_navigation);
        View grid = AppHost.grid(activity);

        // Dragging up from 80% to 20% of the grid's height must translate the bar by its whole
        // height, within half a pixel; the height check keeps a zero-height bar from passing
        // trivially.
        drag(grid, grid.getHeight() * 0.8f, grid.getHeight() * 0.2f);
        assertTrue(bar.getHeight() > 0);
        assertEquals(bar.getHeight(), bar.getTranslationY(), 0.5f);

        // Dragging back down must return the bar to zero translation.
        drag(grid, grid.getHeight() * 0.2f, grid.getHeight() * 0.8f);
        assertEquals(0f, bar.getTranslationY(), 0.5f);
    }
}
