/*
 * Drives the main screen's navigation drawer, toolbar share and back button under Robolectric and
 * checks what each one starts or shows. Each test gets its activity from start, which first clears
 * the static panel adapter and browser WebView so an earlier activity's views are not reused. pick
 * fires a drawer item through the NavigationView's menu and then waits, and each resulting intent
 * is read back from the activity's shadow right after the action that started it. settle runs the
 * drawer's close animation out by hand.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.fragments.DisclaimerFragment;
import com.mt.cinemamoviesonline.fragments.HomeFragment;
import com.mt.cinemamoviesonline.fragments.RatingDialogFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * The store link that follows the app's name in both share texts checked below.
     */
    private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=com.mt.cinemamoviesonline";

    private static ActivityMain start(Intent intent) {
        // Both fields are static, so they outlive any one activity; nulling them makes the new
        // activity build its panels and browser again.
        HomeFragment.panelAdapter = null;
        BrowserFragment.webView = null;
        return AppRun.startHome(intent);
    }

    /** Picks a drawer item as a tap on it does. */
    private static void pick(ActivityMain activity, int item) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // performIdentifierAction runs the item's handler as a tap would; the wait after it lets
        // work the handler posted run before the caller asserts.
        AppRun.waitUntil(() -> true);
    }

    private static Fragment child(ActivityMain activity) {
        // Null when no child screen is up, which the back test waits for once the browser is gone.
        return activity.getSupportFragmentManager().findFragmentById(R.id.childFrameLayout);
    }

    /** Robolectric draws no frames: runs the drawer's slide to its end. */
    private static void settle(DrawerLayout drawer) {
        // 40 steps of 20 ms move the main looper's clock 800 ms in all. After each step
        // computeScroll moves the drawer's scroller, and without it the close started by back
        // would not reach its end.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void drawerSharesRatesAndShowsTheDisclaimer() {
        ActivityMain activity = start(new Intent(Intent.ACTION_MAIN));
        pick(activity, R.id.nav_share);
        // The share item wraps its ACTION_SEND in a chooser, so the text is read from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Cinema Movies Online " + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));

        pick(activity, R.id.nav_rate);
        assertEquals("market://details?id=com.mt.cinemamoviesonline", shadowOf(activity).getNextStartedActivity().getDataString());

        pick(activity, R.id.nav_discalimer);
        // The fragment is committed after the pick returns, so the wait also needs its view; the
        // text view is then looked up through the activity.
        AppRun.waitUntil(() -> child(activity) instanceof DisclaimerFragment && child(activity).getView() != null);
        // The expected text is the test server's home payload, so the screen must show what the
        // server sent.
        String disclaimer = AppRun.server().data().getAsJsonObject("Home").get("Disclaimer").getAsString();
        assertEquals(disclaimer, ((TextView) activity.findViewById(R.id.disclaimer_text)).getText().toString());

        // the toolbar menu's share
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals("Cinema Movies Online " + STORE_PAGE, ((Intent) again.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void exitAsksForARatingUnlessRated() {
        ActivityMain activity = start(new Intent(Intent.ACTION_MAIN));
        // Not yet rated, so exit shows a rating dialog instead of finishing.
        pick(activity, R.id.nav_exit);
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rate Our App", String.valueOf(shadowOf(rate).getTitle()));
        assertFalse(activity.isFinishing());
        // The neutral button finishes the activity and stores "rating" as true, which the second
        // half of the test relies on.
        rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppRun.waitUntil(() -> true);
        assertTrue(activity.isFinishing());
        assertTrue(AppUtils.getBooleanPreference(activity, AppConstants.PrefsFileName, "rating"));

        // rated: exit finishes at once
        ActivityMain rated = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // This activity reads the same preferences, where "rating" is now true, so exit finishes
        // with no dialog.
        pick(rated, R.id.nav_exit);
        assertTrue(rated.isFinishing());
    }

    @Test
    public void backUnwindsTheBrowserThenTheChildScreenThenTheDrawerThenAsksForARating() {
        String first = AppRun.server().base + "web/premiere.html";
        // The "link" extra makes the main screen open the browser fragment on that page.
        ActivityMain activity = start(new Intent(Intent.ACTION_MAIN).putExtra("link", first));
        AppRun.waitUntil(() -> child(activity) instanceof BrowserFragment);
        WebView web = BrowserFragment.webView;
        assertEquals(first, web.getUrl());
        // the page history after a link was followed (Robolectric's WebView keeps it this way)
        shadowOf(web).pushEntryToHistory(first);
        // Two entries leave one step of history, so one goBack uses it all up.
        shadowOf(web).pushEntryToHistory(AppRun.server().base + "web/second.html");

        // The first back goes to the WebView's goBack once and leaves the fragment in place.
        activity.onBackPressed();
        AppRun.waitUntil(() -> true);
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(web.canGoBack());
        assertTrue(child(activity) instanceof BrowserFragment);

        // With no web history left, back removes the browser fragment and empties the child frame.
        activity.onBackPressed();
        AppRun.waitUntil(() -> child(activity) == null);

        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so it is fully open at once; back then starts an animated close
        // that settle finishes.
        drawer.openDrawer(GravityCompat.START, false);
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        // With no child screen and the drawer closed, back shows the rating as a dialog fragment
        // instead of finishing.
        activity.onBackPressed();
        AppRun.waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(RatingDialogFragment.TAG) != null);
        AlertDialog rate = (AlertDialog) ((RatingDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(RatingDialogFragment.TAG)).getDialog();
        assertTrue(rate.isShowing());
        rate.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        AppRun.waitUntil(() -> true);
        assertTrue(activity.isFinishing());
    }
}
