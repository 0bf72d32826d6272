/*
 * Tests ActivityMain's startup, navigation drawer, back-press exit, rating dialog and ad banner
 * under Robolectric. Each test starts the activity through Launch.main, which gets past the
 * package check in create() and opens the database, then drives the UI and idles the main looper
 * so that posted work runs. The select helper taps a drawer item and returns either the Intent the
 * activity started or the fragment now in frame_content, after checking that the toolbar title
 * matches the item. Time-based behaviour is driven by advancing Robolectric's system clock.
 */
package com.solnenor.dictionary_turkish_arabic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.solnenor.dictionary_turkish_arabic.activity.ActivityFavorites;
import com.solnenor.dictionary_turkish_arabic.activity.ActivitySettings;
import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Dict_Off;
import com.solnenor.dictionary_turkish_arabic.fragment.Fragment_Dict_On;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The app's and RateThisApp's classes are instrumented so that their clock is Robolectric's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.solnenor.dictionary_turkish_arabic", "com.kobakei.ratethisapp"})
public class ActivityMainTest {

    @Test
    public void start() throws Exception {
        // Launch.main has already asserted that create() stopped at the check; this asserts that
        // the default screen behind it is the offline dictionary fragment.
        ActivityMain activity = Launch.main().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.frame_content) instanceof Fragment_Dict_Off);
        // Only writes to the run log and has no effect on the result.
        System.out.println("ActivityMain: create() stopped at the package check; behind it, frame_content holds "
                + activity.getSupportFragmentManager().findFragmentById(R.id.frame_content).getClass().getSimpleName());
    }

    private Object select(ActivityMain activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Fragment swaps and activity starts are posted, so the looper is idled before the result
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Every item, whether it swaps a fragment or starts an activity, must set the toolbar
        // title to its menu title.
        assertEquals(((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().findItem(id).getTitle(),
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText());
        // getNextStartedActivity takes the intent off the queue, so each select sees only what its
        // own item started; null means the item swapped fragments instead.
        Intent started = shadowOf(activity).getNextStartedActivity();
        return started != null ? started : activity.getSupportFragmentManager().findFragmentById(R.id.frame_content);
    }

    @Test
    public void drawerItemsDoTheirJobs() throws Exception {
        ActivityMain activity = Launch.main().get();
        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        // The offline dictionary is the first item and starts checked, matching the fragment shown
        // at launch.
        assertEquals(R.id.nav_dictionary_off, menu.getItem(0).getItemId());
        assertTrue(menu.getItem(0).isChecked());
        assertTrue(select(activity, R.id.nav_dictionary_on) instanceof Fragment_Dict_On);
        assertTrue(select(activity, R.id.nav_dictionary_off) instanceof Fragment_Dict_Off);
        assertEquals(ActivityFavorites.class.getName(),
                ((Intent) select(activity, R.id.nav_favorites)).getComponent().getClassName());
        assertEquals(ActivitySettings.class.getName(),
                ((Intent) select(activity, R.id.nav_setting)).getComponent().getClassName());
        // Robolectric does not check for handlers by default, so the market link is recorded
        // without falling back to the web page.
        Intent rate = (Intent) select(activity, R.id.nav_ratings);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.solnenor.dictionary_turkish_arabic", rate.getDataString());
    }

    @Test
    public void ratingOpensWebPageWhereNoStoreAppAnswers() throws Exception {
        ActivityMain activity = Launch.main().get();
        String page = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
        // A fake browser answers only the web-page intent. With checkActivities on, the market
        // intent has no handler and throws ActivityNotFoundException, which sends Tools.Rate to
        // its fallback.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
        shadowOf(activity.getApplication()).checkActivities(true);
        assertEquals(page, ((Intent) select(activity, R.id.nav_ratings)).getDataString());
    }

    @Test
    public void backOpensDrawerThenExitsOnSecondPressWithinTwoSeconds() throws Exception {
        ActivityMain activity = Launch.main().get();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        activity.onBackPressed();
        // One second of looper time lets the drawer's posted open animation run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The drawer's slide settles in computeScroll, which a draw calls on a device.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        // The first back press opens the drawer instead of warning or exiting.
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // Robolectric's clock starts near 0, where a device's is far past it.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        // This press shows the exit_app toast and starts the two-second window.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        // 2.5 s is past the two-second window, so this press only starts a new window and does not
        // exit.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2500));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // 1.5 s after the previous press falls inside its window, so this press finishes the
        // activity, although 4 s have passed since the toast.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingDialogShowsOnceThreeDaysAndFiveLaunchesHavePassed() throws Exception {
        ActivityController<ActivityMain> controller = Launch.main();
        // The start in Launch.main counts as launch 1; each of these four restart cycles counts as
        // one more, bringing the total to five, all within the first three days.
        for (int launch = 2; launch <= 5; launch++) {
            controller.pause().stop().restart().start().resume();
        }
        assertNull(ShadowDialog.getLatestDialog());
        // Moves the clock three days; the Config instruments RateThisApp too, so the library sees
        // the same clock.
        ShadowSystemClock.advanceBy(Duration.ofDays(3));
        // On the sixth launch both the days and the launches are past their thresholds, so the
        // dialog shows.
        controller.pause().stop().restart().start().resume();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button opens the store page, seen as the market link of the next started
        // activity.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.solnenor.dictionary_turkish_arabic",
                shadowOf(controller.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void bannerHidesWithoutNetworkAndShowsWithIt() throws Exception {
        ActivityController<ActivityMain> controller = Launch.main();
        View adView = controller.get().findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        ConnectivityManager manager = (ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network, isNetworkAvailable is false. The banner is re-evaluated on
        // resume, so pause and resume apply the change.
        shadowOf(manager).setActiveNetworkInfo(null);
        controller.pause().resume();
        assertEquals(View.GONE, adView.getVisibility());
        // Restoring the original NetworkInfo brings the banner back on the next resume.
        shadowOf(manager).setActiveNetworkInfo(network);
        controller.pause().resume();
        assertEquals(View.VISIBLE, adView.getVisibility());
    }
}
