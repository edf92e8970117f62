/*
 * Checks how the home screen loads its panel payload from the test server. The tests cover what it
 * shows and what it saves into preferences and static constants. They also cover paging on scroll,
 * pull to refresh, error and empty answers, offline starts with and without a cache, the suspend
 * promo, the battery prompt and the top banner. Each test starts a fresh main activity, finds
 * views by walking the view tree and counts the home requests the server recorded. The server's
 * answers are reset after each test so an answer set in one test does not reach the next. offline
 * swaps the shadow ConnectivityManager's active network, and pull fakes a swipe plus the refresh
 * callback that would normally follow it.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.GeneralBrowserActivity;
import com.mt.cinemamoviesonline.fragments.HomeFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppUtils;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private static final String PKG = "com.mt.cinemamoviesonline";

    @After
    public void resetServer() {
        // Tests override the server's answers; this puts them back before the next test.
        AppRun.server().reset();
    }

    private static ActivityMain start() {
        HomeFragment.panelAdapter = null;
        return AppRun.startHome(new Intent(Intent.ACTION_MAIN));
    }

    private static long homeRequests() {
        // Counts only home-page loads, so requests to other endpoints don't change the checks.
        return AppRun.server().requests().stream().filter(r -> r.endpoint.equals("GetDataHomePage")).count();
    }

    /**
     * The device's real network info, kept so offline(false) can restore it after offline(true)
     * set null.
     */
    private NetworkInfo online;

    /** Sets the device offline (true) or back online. */
    private void offline(boolean off) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved only on the first call or while a network is active. Calling offline(true) twice
        // keeps the saved info instead of overwriting it with null: the first call saves it and
        // sets null, and the second sees null and keeps it.
        if (online == null || cm.getActiveNetworkInfo() != null) online = cm.getActiveNetworkInfo();
        // A null active network is what the app reads as offline.
        shadowOf(cm).setActiveNetworkInfo(off ? null : online);
    }

    /** Drags the home screen down as a finger would, to refresh it. */
    private static void pull(ActivityMain activity) {
        View layout = activity.findViewById(R.id.swiperefresh);
        long t = SystemClock.uptimeMillis();
        // Horizontal centre of the refresh layout, where the drag is made.
        float x = layout.getWidth() / 2f;
        // below the banner pager, which keeps its swipes for itself
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 200, 0));
        // Moves down in 20 px steps from y 220 to 460, 260 px below the touch-down at 200. The
        // assert below checks that this is far enough to start refreshing.
        for (int y = 220; y <= 460; y += 20) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 460, 0));
        // the gesture started the spinner; its animation, which Robolectric doesn't run, ends by calling the listener
        assertTrue(((SwipeRefreshLayout) layout).isRefreshing());
        try {
            // mListener is private, so it is reached by reflection; if it can't be found the test
            // fails through the AssertionError below.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void click(View view) {
        view.performClick();
        // Runs the click handler, then waits so posted work runs before the caller asserts.
        AppRun.waitUntil(() -> true);
    }

    /** The panel row showing this name, and the strip or grid of tiles in it. */
    private static RecyclerView tilesOf(RecyclerView panels, String name) {
        for (int i = 0; i < panels.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) panels.getChildAt(i);
            // Only rows laid out at the moment are children, so a panel further down fails as not
            // shown. The name must be followed by a newline, so a longer name that starts the same
            // way does not match. The row's first RecyclerView is returned.
            if (AppRun.texts(row).startsWith(name + "\n")) return find(row, RecyclerView.class);
        }
        throw new AssertionError(name + " not shown");
    }

    private static <T extends View> T find(View v, Class<T> type) {
        // Depth-first in child order: the first match is returned, or null when the tree holds
        // none.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    private static String message(AlertDialog dialog) {
        // A null dialog gives null, so the equals checks in the waits stay false instead of
        // throwing.
        return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void homeDataIsSavedMergedAndShownFromTheCacheOnTheNextStart() {
        ActivityMain activity = start();
        JsonObject home = AppRun.server().data().getAsJsonObject("Home");
        RecyclerView panels = activity.findViewById(R.id.panelListView);
        // Top Picks: 6 of its categories + 2 promoted apps, sorted, cut to PanelViewCount 6, then the "more" tile
        RecyclerView tiles = tilesOf(panels, "Top Picks");
        assertEquals(7, tiles.getAdapter().getItemCount());
        // The "more" tile is the last one, at position 6, and uses view type 404.
        assertEquals(404, tiles.getAdapter().getItemViewType(6));
        // Only tiles laid out in the strip show text, so before scrolling just the first two names
        // appear.
        assertEquals("Movie Trailers\nComedy Clips\n", AppRun.texts(tiles));
        tiles.scrollToPosition(6);
        AppRun.waitUntil(() -> true);
        assertTrue(AppRun.texts(tiles).endsWith("Film Guide\nMore\n"));
        // a grid panel (type 7) gets no "more" tile
        assertEquals(6, tilesOf(panels, "Browse All").getAdapter().getItemCount());

        // Each payload value is copied to a static constant or a preference; these checks cover
        // every place it is saved.
        assertEquals(home.get("AdMobAppID").getAsString(), AppConstants.admobAppId);
        assertEquals(home.get("AdMobAppID").getAsString(), AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, AppConstants.AdmobAppIdKey));
        assertEquals(home.get("FacebookBannerID").getAsString(), AppConstants.facebookBannerId);
        assertEquals(home.get("UnityProjectID").getAsString(), AppConstants.unityProjectId);
        // The YouTube search template is built on the test server's base, with its placeholders
        // still in braces.
        assertEquals(AppRun.server().base + "youtube/v3/search?part=snippet&type=video&q={query}&key={Key}&maxResults={maxResults}", ApiEndpoints.youtubeSearchUrl);
        assertEquals(home.get("Disclaimer").getAsString(), AppUtils.getStringPreference(activity, AppConstants.PrefsFileName, "disclaimer"));
        assertTrue(AppUtils.getStringPreference(activity, AppConstants.AdsensePrefsName, "adsensaccess").contains("\"MainPageBannerStatus\""));
        assertTrue(AppUtils.getStringPreference(activity, AppConstants.PrefsFileName, "theme").contains("#B71C1C"));
        // The whole payload is cached under the package-named preferences as JSONData, which the
        // offline start below reads back.
        assertTrue(AppUtils.getStringPreference(activity, PKG, "JSONData").contains("Top Picks"));

        // the next start, offline: the cached payload shows, no offline view, no second request
        offline(true);
        HomeFragment.panelAdapter = null;
        ActivityMain next = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AppRun.waitUntil(() -> AppRun.homeShown(next));
        assertTrue(AppRun.texts(next.findViewById(R.id.panelListView)).contains("Top Picks"));
        assertEquals(View.GONE, next.findViewById(R.id.no_internet_layout).getVisibility());
        // Still one: the offline start was served from the cache and sent no request.
        assertEquals(1, homeRequests());
        offline(false);
    }

    @Test
    public void aPanelEntryWithoutItsPanelShowsTheLoadingRow() {
        // A copy, so the server's own data is left as it was.
        JsonObject home = AppRun.server().data().getAsJsonObject("Home").deepCopy();
        // A panel entry whose id matches no panel in the payload.
        home.add("AppPanels", new com.google.gson.JsonParser().parse("[{\"PanelID\":99}]"));
        AppRun.server().answer("GetDataHomePage", 200, home.toString());
        ActivityMain activity = start();
        RecyclerView panels = activity.findViewById(R.id.panelListView);
        AppRun.waitUntil(() -> panels.findViewHolderForAdapterPosition(0) != null);
        // View type 0 is the loading row.
        assertEquals(0, panels.findViewHolderForAdapterPosition(0).getItemViewType());
    }

    @Test
    public void scrollingToTheBottomLoadsTheNextPagesUntilAnEmptyOne() {
        ActivityMain activity = start();
        ScrollView scroll = activity.findViewById(R.id.main_scroll_view);
        // Scrolls until the content's bottom meets the scroll view's bottom, which starts the next
        // page's load.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        // The first load gave 10 panels and page 1 adds 10 more, for 20.
        AppRun.waitUntil(() -> HomeFragment.panelAdapter.getItemCount() == 20);
        assertEquals("1", AppRun.server().last("GetDataHomePage").fields.get("PNo"));

        // The second scroll asks for page 2, the third home request in all. That page adds
        // nothing, so the count stays 20 and the load-more row hides.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        AppRun.waitUntil(() -> homeRequests() == 3);
        AppRun.waitUntil(() -> activity.findViewById(R.id.LoadMoreLayout).getVisibility() == View.GONE);
        assertEquals("2", AppRun.server().last("GetDataHomePage").fields.get("PNo"));
        assertEquals(20, HomeFragment.panelAdapter.getItemCount());

        // the empty page ended paging
        scroll.scrollTo(0, 0);
        // Scrolling away and back fires the listener again, but paging has ended, so the request
        // count stays 3.
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom() - scroll.getHeight());
        AppRun.waitUntil(() -> true);
        assertEquals(3, homeRequests());
    }

    @Test
    public void pullToRefreshReloadsAndAnEmptyAnswerSaysDataWillBeAvailableSoon() {
        ActivityMain activity = start();
        pull(activity);
        // A pull reloads from page 0 and replaces the list: the count is 10, not 20.
        AppRun.waitUntil(() -> homeRequests() == 2 && HomeFragment.panelAdapter.getItemCount() == 10);
        assertEquals("0", AppRun.server().last("GetDataHomePage").fields.get("PNo"));

        // An answer with no fields at all counts as empty data.
        AppRun.server().answer("GetDataHomePage", 200, "{}");
        pull(activity);
        AppRun.waitUntil(() -> "Data will be available soon!".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        // The panel list is hidden once the empty answer is reported.
        assertEquals(View.GONE, activity.findViewById(R.id.panelListView).getVisibility());
    }

    @Test
    public void anErrorStatusOrANullPanelListIsSaidAndTheNextLoadsStillWork() {
        // An error status for the first load; the dialog, loading bar and spinner are checked
        // below.
        AppRun.server().answer("GetDataHomePage", 500, "{}");
        HomeFragment.panelAdapter = null;
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AppRun.waitUntil(() -> "Our Server is under Maintaince".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        // Both loading indicators are turned off after the error.
        assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swiperefresh)).isRefreshing());

        // Retry gets a payload with a null panel list, which is cached; the next start shows it, then the server's panels
        JsonObject noPanels = AppRun.server().data().getAsJsonObject("Home").deepCopy();
        // A payload whose panel list is JSON null.
        noPanels.add("AppPanels", JsonNull.INSTANCE);
        AppRun.server().answer("GetDataHomePage", 200, noPanels.toString());
        // The dialog's positive button is the retry.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        AppRun.waitUntil(() -> "Data will be available soon!".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        // Back to the default answers, so the next start gets the server's panels after showing
        // the cached payload.
        AppRun.server().reset();
        ActivityMain shown = start();

        // after an empty answer and a retry while offline, a pull once online asks again
        AppRun.server().answer("GetDataHomePage", 200, "{}");
        pull(shown);
        AppRun.waitUntil(() -> "Data will be available soon!".equals(message(ShadowAlertDialog.getLatestAlertDialog())));
        AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
        // Going offline before the retry makes it show the offline view instead of sending a
        // request.
        offline(true);
        click(empty.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.no_internet_layout).getVisibility());
        offline(false);
        pull(shown);
        // A new dialog object shows that the pull, once online, sent a request and got the empty
        // answer again.
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != empty);
    }

    @Test
    public void offlineWithNothingCachedShowsTheOfflineViewAndRetryReloads() {
        offline(true);
        HomeFragment.panelAdapter = null;
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        AppRun.server();
        AppRun.waitUntil(() -> activity.findViewById(R.id.no_internet_layout) != null
                && activity.findViewById(R.id.no_internet_layout).getVisibility() == View.VISIBLE);
        assertTrue(AppRun.texts(activity.findViewById(R.id.no_internet_layout)).contains("No Internet Connection"));
        // Offline with no cache, no request is sent.
        assertEquals(0, homeRequests());

        offline(false);
        // The offline view's retry button reloads once the network is back.
        activity.findViewById(R.id.retry_button).performClick();
        AppRun.waitUntil(() -> AppRun.homeShown(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panelListView).getVisibility());
    }

    @Test
    public void suspendShowsThePromoWhoseLinkOpensTheStoreOrTheBrowser() {
        // Robolectric doesn't install the manifest's providers, as the system does
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        // The server's own data is changed here, not a copy, so every home answer in this test
        // carries the flag.
        AppRun.server().data().getAsJsonObject("Home").addProperty("Suspend", true);
        ActivityMain activity = start();
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog promo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("We have moved", String.valueOf(shadowOf(promo).getTitle()));
        // The suspend flag makes the app fetch the promo with a POST to SAppTest.
        assertEquals("POST", AppRun.server().last("SAppTest").method);
        TextView text = promo.findViewById(R.id.suspendText);
        assertTrue(text.getText().toString().startsWith("This app is retired."));
        // The promo's market link opens through the positive button.
        click(promo.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.example.cinemaplus", shadowOf(activity).getNextStartedActivity().getDataString());

        // an http link opens the in-app browser
        String page = AppRun.server().base + "web/premiere.html";
        // An http link instead; the pull reloads and shows a new promo built from it.
        AppRun.server().data().getAsJsonObject("Promo").addProperty("RedirectLink", page);
        pull(activity);
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != promo);
        // Tapping the promo's text opens the in-app browser with the link as its "link" extra.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.suspendText).performClick();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(page, browser.getStringExtra("link"));
    }

    @Test
    public void batteryPromptShowsWhenItsCountdownEndsAndOpensTheSettings() {
        ActivityMain activity = start();
        // never asked before: the prompt shows and the countdown starts at 5
        Dialog prompt = ShadowDialog.getLatestDialog();
        // The prompt is an AppCompat dialog, unlike the framework dialogs the other tests read.
        assertTrue(prompt instanceof androidx.appcompat.app.AlertDialog);
        // The first prompt starts the countdown at 5.
        assertEquals(5, AppUtils.getIntPreference(activity, AppConstants.ExtraPrefsName, "BatteryCheck"));
        click(((androidx.appcompat.app.AlertDialog) prompt).getButton(AlertDialog.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, settings.getAction());
        assertEquals("package:" + PKG, settings.getDataString());

        // Dialogs shown so far, to show that the next load adds none.
        int shown = ShadowDialog.getShownDialogs().size();
        pull(activity);
        AppRun.waitUntil(() -> homeRequests() == 2 && HomeFragment.panelAdapter.getItemCount() == 10);
        // A load without a prompt lowers the countdown by one: from 5 to 4.
        assertEquals(4, AppUtils.getIntPreference(activity, AppConstants.ExtraPrefsName, "BatteryCheck"));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // At 0 the next load shows the prompt again and starts the countdown over at 5.
        AppUtils.savePreferenceInt(activity, AppConstants.ExtraPrefsName, "BatteryCheck", 0);
        pull(activity);
        AppRun.waitUntil(() -> ShadowDialog.getShownDialogs().size() == shown + 1);
        assertEquals(5, AppUtils.getIntPreference(activity, AppConstants.ExtraPrefsName, "BatteryCheck"));
    }

    @Test
    public void topBannerTapsOpenTheSearchTheBrowserOrTheStore() {
        ActivityMain activity = start();
        // The ViewPager keeps the pages beside the current one as children, so clicking every
        // child on pages 0 and 2 reaches several banners. The set collects each target once, even
        // when a banner is clicked twice.
        ViewGroup pager = activity.findViewById(R.id.bannerPager);
        Set<String> opened = new HashSet<>();
        for (int page : new int[] {0, 2}) {
            ((androidx.viewpager.widget.ViewPager) pager).setCurrentItem(page, false);
            AppRun.waitUntil(() -> true);
            for (int i = 0; i < pager.getChildCount(); i++) {
                pager.getChildAt(i).performClick();
                Intent it = shadowOf(activity).getNextStartedActivity();
                // Store links have no component and are keyed by their data string. In-app screens
                // are keyed by short class name plus the searchKeyword and link extras, with null
                // where an extra is missing.
                opened.add(it.getComponent() == null ? it.getDataString()
                        : it.getComponent().getShortClassName() + " " + it.getStringExtra("searchKeyword") + " " + it.getStringExtra("link"));
            }
        }
        // The whole set is the failure message, so a miss shows what was opened.
        assertTrue(opened.toString(), opened.contains(".allactivities.SearchCategoriesActivity comedy null"));
        assertTrue(opened.toString(), opened.contains(".allactivities.GeneralBrowserActivity null " + AppRun.server().base + "web/premiere.html"));
        assertTrue(opened.toString(), opened.contains("market://details?id=com.example.moviemaker"));
    }
}
