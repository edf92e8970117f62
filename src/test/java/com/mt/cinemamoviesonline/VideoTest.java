/*
 * Robolectric tests for the video lists and players. They open Home, scroll its panels to a
 * category, click it and check the list fragment, the server requests and how the API key is
 * handled. The key lives in the static ApiEndpoints.youtubeApiKey, which the app updates after
 * reporting a spent key through YLimitExceedAPIRequest. Tests change the server through answer,
 * clear and data, and the reset after each test puts the server back.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.YouTubeFullPagePlayerActivity;
import com.mt.cinemamoviesonline.allactivities.YouTubePlayerWebviewActivity;
import com.mt.cinemamoviesonline.fragments.CategoryGridFragment;
import com.mt.cinemamoviesonline.fragments.HomeFragment;
import com.mt.cinemamoviesonline.fragments.VideoListingFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.ServiceLocator;

import okhttp3.OkHttpClient;

import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @After
    public void tearDown() {
        // Undoes the failure answers and cleared records set by a test.
        AppRun.server().reset();
    }

    /** Starts Home with ads out of the way (no interstitial is due). */
    private static ActivityMain home() {
        ActivityMain activity = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // With the frequency at Integer.MAX_VALUE and the click counter at zero, no interstitial
        // is due, so clicks open lists and players directly.
        AppConstants.interstitialFrequency = Integer.MAX_VALUE;
        AppUtils.clicksSinceAd = 0;
        return activity;
    }

    /**
     * Depth-first search that returns the first visible TextView whose text equals text. A hidden
     * view's whole subtree is skipped, and contentEquals also matches styled text.
     */
    private static View withText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static Fragment child(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.childFrameLayout);
    }

    /** Scrolls Home's panels until a view shows the text. */
    private static View scrollTo(ActivityMain activity, String text) {
        // Scrolls to positions 0 through 29 at most, giving waitUntil one pass after each scroll
        // so new rows are bound. It returns null if the text never shows up.
        RecyclerView panels = activity.findViewById(R.id.panelListView);
        for (int i = 0; i < 30 && withText(panels, text) == null; i++) {
            panels.scrollToPosition(i);
            AppRun.waitUntil(() -> true);
        }
        return withText(panels, text);
    }

    private static ListView openList(ActivityMain activity, String category) {
        // If scrollTo returns null, performClick throws; the category must be among the first 30
        // panels.
        scrollTo(activity, category).performClick();
        // The child fragment is replaced asynchronously, so this waits for the fragment and its
        // view before looking up the list.
        AppRun.waitUntil(() -> child(activity) != null && child(activity).getView() != null);
        return child(activity).getView().findViewById(R.id.videosLV);
    }

    @Test
    public void youtubeCategoryListsItsPlaylistAndLoadsTheNextPage() {
        // Sets the Home payload's key, so the playlist requests below carry it.
        AppRun.server().data().getAsJsonObject("Home").addProperty("YoutubeApiKey", "yt-key-live-2");
        ActivityMain activity = home();
        ListView list = openList(activity, "Movie Trailers");
        assertTrue(child(activity) instanceof VideoListingFragment);
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 51);
        String shown = AppRun.texts(list);
        assertTrue(shown, shown.contains("Movie Trailers\nNew trailers every week\nMovie trailer 1\nOfficial trailer 1"));

        // a failed next page is asked for again on the next scroll
        AppRun.server().answer("playlistItems", 500, "{}");
        // Selecting an entry near the end asks for the next page.
        list.setSelection(45);
        View loader = child(activity).getView().findViewById(R.id.video_loader);
        // Waits until a paged request went out and the loader was hidden again after the failure.
        AppRun.waitUntil(() -> AppRun.server().last("playlistItems").query.containsKey("pageToken") && loader.getVisibility() == View.GONE);
        AppRun.server().reset();
        // With normal answers back, the same scroll asks for that page again.
        list.setSelection(45);
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 61);
        // The retried request repeats the failed page token.
        assertEquals("p50", AppRun.server().last("playlistItems").query.get("pageToken"));
        assertEquals("yt-key-live-2", AppRun.server().last("playlistItems").query.get("key"));
    }

    @Test
    public void aSpentKeyIsReplacedAndTheKeywordSearchRetriedWithTheNewOne() {
        ActivityMain activity = home();
        ListView list = openList(activity, "Comedy Clips");
        // The first key is spent, so the search fails; the app shows an error dialog and reports
        // the key.
        AppRun.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && AppRun.server().last("YLimitExceedAPIRequest") != null);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Error occured, Please Try Again!", shadowOf(dialog).getMessage().toString());
        assertEquals("yt-key-spent-1", AppRun.server().last("YLimitExceedAPIRequest").fields.get("APIKey"));
        assertEquals("quotaExceeded", AppRun.server().last("YLimitExceedAPIRequest").fields.get("Reason"));
        // The report's answer installs the new key in the static field.
        AppRun.waitUntil(() -> "yt-key-live-2".equals(ApiEndpoints.youtubeApiKey));

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry after the dialog's positive button gives 11 entries, with maxResults 10 on the
        // search.
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 11);
        StubServer.Req search = AppRun.server().last("search");
        assertEquals("yt-key-live-2", search.query.get("key"));
        assertEquals("comedy clip", search.query.get("q"));
        assertEquals("10", search.query.get("maxResults"));
        assertTrue(AppRun.texts(list).contains("Comedy clip 1\nFunny scene 1"));
        // a data limit keeps the list to one page
        AppRun.server().clear();
        list.setSelection(10);
        AppRun.waitUntil(() -> true);
        assertNull(AppRun.server().last("search"));
    }

    @Test
    public void aFailedKeyRequestKeepsTheSpentKey() {
        // The key report fails with status 500.
        AppRun.server().answer("YLimitExceedAPIRequest", 500, "{}");
        openList(home(), "Comedy Clips");
        AppRun.waitUntil(() -> AppRun.server().last("YLimitExceedAPIRequest") != null);
        // Ten more passes give the failed reply time to be handled before the key is checked.
        for (int i = 0; i < 10; i++) AppRun.waitUntil(() -> true);
        assertEquals("yt-key-spent-1", ApiEndpoints.youtubeApiKey);
    }

    @Test
    public void anUnansweredListOffersARetry() throws Exception {
        // The port is bound on loopback but never accepted or read from, so requests to it get no
        // reply. try-with-resources closes it after the check.
        try (ServerSocket silent = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
            ActivityMain activity = home();
            // Set after Home has started and before the list opens, so the search goes to the
            // silent port.
            ApiEndpoints.youtubeSearchUrl = "http://127.0.0.1:" + silent.getLocalPort() + "/search?q={query}&key={Key}&maxResults={maxResults}";
            openList(activity, "Comedy Clips");
            View offline = child(activity).getView().findViewById(R.id.vl_no_internet_layout);
            // The no-internet layout with its retry appears once the request gets no reply.
            AppRun.waitUntil(() -> offline.getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void aRecreatedListShowsItsCategoryAgain() {
        AppRun.server().data().getAsJsonObject("Home").addProperty("YoutubeApiKey", "yt-key-live-2");
        // Cleared so this controller's activity builds its own panels; the controller is kept so
        // the activity can be recreated.
        HomeFragment.panelAdapter = null;
        ActivityController<ActivityMain> main = Robolectric.buildActivity(ActivityMain.class, new Intent(Intent.ACTION_MAIN)).setup();
        AppRun.waitUntil(() -> AppRun.homeShown(main.get()));
        // The same settings as home(), applied to this activity so no interstitial is due.
        AppConstants.interstitialFrequency = Integer.MAX_VALUE;
        AppUtils.clicksSinceAd = 0;
        openList(main.get(), "Movie Trailers");
        // recreate() destroys the activity and builds a new one.
        main.recreate();
        AppRun.waitUntil(() -> child(main.get()).getView() != null);
        ListView list = child(main.get()).getView().findViewById(R.id.videosLV);
        // The recreated fragment loads its category again, reaching the same 51 entries.
        AppRun.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 51);
    }

    @Test
    public void dailymotionCategoryListsItsVideos() {
        ActivityMain activity = home();
        ListView list = openList(activity, "Classic Films");
        // The Dailymotion category opens in a CategoryGridFragment, but its list is still found
        // under videosLV.
        assertTrue(child(activity) instanceof CategoryGridFragment);
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 10);
        assertTrue(AppRun.texts(list).contains("Classic film 1\nBlack and white classic 1"));
    }

    @Test
    public void aTappedVideoPlaysInThePlayerTheServerChose() {
        AppRun.server().data().getAsJsonObject("Home").addProperty("YoutubeApiKey", "yt-key-live-2");
        ActivityMain activity = home();
        // The Trailer of the Week panel has to be on screen before its image can be clicked.
        scrollTo(activity, "Trailer of the Week");
        activity.findViewById(R.id.video_panel_imageview).performClick();
        assertPlayer(activity, YouTubePlayerWebviewActivity.class, "url", AppRun.server().base + "embed/trl001");
        ListView list = openList(activity, "Movie Trailers");
        AppRun.waitUntil(() -> list.getAdapter().getCount() == 51);
        // Position 2 leads to trl002.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent web = assertPlayer(activity, YouTubePlayerWebviewActivity.class, "url", AppRun.server().base + "embed/trl002");
        WebView page = Robolectric.buildActivity(YouTubePlayerWebviewActivity.class, web).setup().get().findViewById(R.id.browser_webView);
        assertEquals(AppRun.server().base + "embed/trl002", page.getUrl());

        // When playerActive is set, the same tap opens the full-page player with a videoId instead
        // of the web player with a URL.
        ApiEndpoints.playerActive = true; // PlayerActive
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent full = assertPlayer(activity, YouTubeFullPagePlayerActivity.class, "videoId", "trl002");
        YouTubeFullPagePlayerActivity player = Robolectric.buildActivity(YouTubeFullPagePlayerActivity.class, full).setup().get();
        YouTubePlayerView view = player.findViewById(R.id.youTubePlayerview);
        AppRun.waitUntil(() -> "trl002".equals(view.getLoadedVideoId()));
        assertEquals("trl002\n", AppRun.texts(view));
    }

    private static Intent assertPlayer(Activity activity, Class<?> player, String key, String value) {
        // getNextStartedActivity removes the intent, so each call checks the next launch.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(player.getName(), started.getComponent().getClassName());
        assertEquals(value, started.getStringExtra(key));
        return started;
    }

    @Test
    public void aPlayerErrorAsksForANewKey() {
        AppRun.server();
        // With an empty key the player fails to start and reports through YLimitExceedAPIRequest.
        ApiEndpoints.youtubeApiKey = "";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeFullPagePlayerActivity.class).putExtra("videoId", "trl001");
        // an error status, which has no body: the key is kept
        AppRun.server().answer("YLimitExceedAPIRequest", 500, "");
        Robolectric.buildActivity(YouTubeFullPagePlayerActivity.class, intent).setup();
        OkHttpClient http = (OkHttpClient) ServiceLocator.getRetrofit(RuntimeEnvironment.getApplication()).callFactory();
        // Waits until the report was recorded and the HTTP client has no running calls, so the
        // failed reply has been handled.
        AppRun.waitUntil(() -> AppRun.server().last("YLimitExceedAPIRequest") != null && http.dispatcher().runningCallsCount() == 0);
        AppRun.waitUntil(() -> true);
        // The empty key is kept after the failed report.
        assertEquals("", ApiEndpoints.youtubeApiKey);

        // With normal answers back, a second player start shows the error dialog and gets the new
        // key.
        AppRun.server().reset();
        Robolectric.buildActivity(YouTubeFullPagePlayerActivity.class, intent).setup();
        AppRun.waitUntil(() -> AppRun.server().last("YLimitExceedAPIRequest") != null);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Error occured in initializing YouTube Player, Please Try Again!", message.getText().toString());
        AppRun.waitUntil(() -> "yt-key-live-2".equals(ApiEndpoints.youtubeApiKey));
    }
}
