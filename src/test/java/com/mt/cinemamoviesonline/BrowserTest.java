/*
 * Robolectric tests for the in-app browser and the ExoPlayer screen, run against the local test
 * server whose base URL comes from AppRun.server(). Browser tests open GeneralBrowserActivity with
 * a "link" extra and wait until the static BrowserFragment.webView shows it. They then feed page
 * starts and load errors straight into the WebView's client to check which player is launched,
 * when the offline view appears and how a long-pressed image is downloaded. Player tests build
 * ExoPlayerActivity with a URL extra and check the request made, the track dialog, state kept
 * across recreation and failure handling. Before each test the ad counters are set so that no
 * interstitial is due.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RadioButton;
import android.widget.TextView;

import com.mt.cinemamoviesonline.allactivities.ExoPlayerActivity;
import com.mt.cinemamoviesonline.allactivities.GeneralBrowserActivity;
import com.mt.cinemamoviesonline.allactivities.YouTubeFullPagePlayerActivity;
import com.mt.cinemamoviesonline.fragments.BrowserFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.ActivityLauncher;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.TrackSelectionDialog;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Every URL in these tests is this base followed by a relative path on the test server.
     */
    private final String base = AppRun.server().base;

    /**
     * Runs before every test because these counters are static and other tests change them. With
     * the frequency at Integer.MAX_VALUE and no clicks counted, no handover waits for an
     * interstitial.
     */
    @Before
    public void noAdDue() {
        AppConstants.interstitialFrequency = Integer.MAX_VALUE;
        AppUtils.clicksSinceAd = 0;
        ActivityLauncher.skipAd = false;
    }

    /**
     * Explicit intent for the given screen with one string extra; callers chain further putExtra
     * calls because putExtra returns the same intent.
     */
    private static Intent intent(Class<?> screen, String key, String value) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
    }

    /**
     * The null check comes first so the poll cannot throw before the fragment has stored its
     * WebView in the static field. The activity is returned only once the WebView reports exactly
     * the requested link.
     */
    private static GeneralBrowserActivity browser(String link) {
        GeneralBrowserActivity activity = Robolectric.buildActivity(GeneralBrowserActivity.class,
                intent(GeneralBrowserActivity.class, "link", link)).setup().get();
        AppRun.waitUntil(() -> BrowserFragment.webView != null && link.equals(BrowserFragment.webView.getUrl()));
        return activity;
    }

    /** What the WebView does when it commits a page: history entry, then the client's page start. */
    private static void visit(String url) {
        // The shadow only records the entry and fetches nothing, so the test alone decides which
        // page the client reacts to next.
        shadowOf(BrowserFragment.webView).pushEntryToHistory(url);
        client().onPageStarted(BrowserFragment.webView, url, null);
    }

    /**
     * The client the fragment installed, read back from the shadow so tests can call its callbacks
     * directly.
     */
    private static WebViewClient client() {
        return shadowOf(BrowserFragment.webView).getWebViewClient();
    }

    @Test
    public void markedLinksHandOverToThePlayersAndBackGoesThroughThePages() {
        // The watch page with WebView=false and a PlayMovieUrl is not kept in the WebView, which
        // is back on the trailers page. The next page start there is followed by an
        // ExoPlayerActivity intent carrying the movie URL.
        String link = base + "web/trailers.html";
        GeneralBrowserActivity activity = browser(link);
        visit(link);
        String movie = base + "SourceFiles/MP3/theme.wav?id=1";
        // Uri.encode keeps the nested URL's own '?' and '=' from splitting the outer query, so
        // PlayMovieUrl arrives as the whole movie address.
        visit(base + "web/watch.html?WebView=false&PlayMovieUrl=" + Uri.encode(movie));
        assertEquals(link, BrowserFragment.webView.getUrl());
        // Reports the page start for the page the WebView returned to; the player intent is
        // checked only after this call.
        client().onPageStarted(BrowserFragment.webView, link, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(movie, started.getStringExtra("PlayMovieUrl"));

        visit(base + "web/cast.html");
        visit(base + "web/watch.html?VideoID=trl007&WebView=false");
        // Same handover for a VideoID link: the current URL is restarted, and the YouTube player
        // must receive "trl007" as videoId.
        client().onPageStarted(BrowserFragment.webView, BrowserFragment.webView.getUrl(), null);
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(YouTubeFullPagePlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("trl007", started.getStringExtra("videoId"));

        // without WebView=false the page itself plays: the action bar makes room
        visit(base + "web/watch.html?VideoID=trl008");
        assertFalse(activity.getSupportActionBar().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Back from the trl008 page lands on cast.html, so the trl007 handover page is not in the
        // history, and the activity stays open.
        activity.onBackPressed();
        assertEquals(base + "web/cast.html", BrowserFragment.webView.getUrl());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLostConnectionShowsTheOfflineViewAndRetryReloads() {
        String link = base + "web/film-news.html";
        GeneralBrowserActivity activity = browser(link);
        WebView webView = BrowserFragment.webView;
        // Code -6 with a connection-refused description leaves the WebView visible. Only the
        // disconnected error (-2) below swaps in the offline layout.
        client().onReceivedError(webView, PAGE, error(-6, "net::ERR_CONNECTION_REFUSED"));
        assertEquals(View.VISIBLE, webView.getVisibility());
        client().onReceivedError(webView, PAGE, error(-2, "net::ERR_INTERNET_DISCONNECTED"));
        assertEquals(View.GONE, webView.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vl_no_internet_layout).getVisibility());
        assertTrue(((TextView) activity.findViewById(R.id.vl_retry_text)).getText().toString().startsWith("No Internet Connection."));

        // Moving the WebView away first means the check below passes only if Retry loads the
        // original link again rather than leaving the current page.
        webView.loadUrl("about:blank");
        activity.findViewById(R.id.vl_retry_button).performClick();
        assertEquals(link, webView.getUrl());
        assertEquals(View.GONE, activity.findViewById(R.id.vl_no_internet_layout).getVisibility());
    }

    @Test
    public void aRecreatedBrowserOpensItsLinkAgain() {
        String link = base + "web/film-news.html";
        // setup() runs the full lifecycle; recreate() then destroys and rebuilds the activity, and
        // the wait succeeds only when the rebuilt screen shows the link again.
        ActivityController<GeneralBrowserActivity> controller = Robolectric.buildActivity(GeneralBrowserActivity.class,
                intent(GeneralBrowserActivity.class, "link", link)).setup();
        controller.recreate();
        AppRun.waitUntil(() -> link.equals(BrowserFragment.webView.getUrl()));
    }

    /**
     * A main-frame GET request whose URL is whatever the WebView shows when it is read, so each
     * error is reported for the current page.
     */
    private static final WebResourceRequest PAGE = new WebResourceRequest() {
        public Uri getUrl() { return Uri.parse(BrowserFragment.webView.getUrl()); }
        public boolean isForMainFrame() { return true; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return new HashMap<>(); }
    };

    /**
     * Anonymous WebResourceError that returns only the given code and description.
     */
    private static WebResourceError error(int code, String description) {
        return new WebResourceError() {
            public int getErrorCode() { return code; }
            public CharSequence getDescription() { return description; }
        };
    }

    @Test
    public void aLongPressedImageInAZoomPageIsDownloaded() {
        // The flag is static, so it is cleared to make the zoom page (wzoom=true) show its
        // download hint in this test.
        AppConstants.downloadHintShown = false;
        GeneralBrowserActivity activity = browser(base + "web/gallery.html?wzoom=true");
        // The hint is read from android.R.id.message, the standard message view of an AlertDialog.
        TextView hint = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Long press images for downloading....", hint.getText().toString());
        ShadowDialog.getLatestDialog().dismiss();
        WebView webView = BrowserFragment.webView;
        String image = base + "Images/Apps/CategoryData/still.jpg";

        // The hit test result tells the context-menu code that an image at this absolute URL was
        // long-pressed.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image));
        clickDownload(webView);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(image, shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("Downloading Successfully starts....", ShadowToast.getTextOfLatestToast());

        // A bare file name instead of an absolute URL queues no download. The count stays at one
        // and the failure toast replaces the success one.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, "still.jpg"));
        clickDownload(webView);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("Unable to start downloading. Try again later!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the WebView's context menu, checks that it is the download menu and taps its first
     * row. Each always-true wait gives posted UI work a chance to run before the dialog is read or
     * after the tap.
     */
    private static void clickDownload(WebView webView) {
        webView.showContextMenu();
        AppRun.waitUntil(() -> true);
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRun.texts(menu.getWindow().getDecorView()).startsWith("Download Image...\nClick to download"));
        menu.getListView().performItemClick(menu.getListView().getChildAt(0), 0, 0);
        AppRun.waitUntil(() -> true);
    }

    @Test
    public void moviePlaysOffersItsTracksAndKeepsItsStateOnRecreation() {
        String movie = base + "SourceFiles/MP3/theme.wav?id=1";
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class,
                intent(ExoPlayerActivity.class, "PlayMovieUrl", movie).putExtra("abr_algorithm", "random")).setup();
        AppRun.waitUntil(() -> controller.get().findViewById(R.id.optionsButton).isEnabled());
        assertEquals("theme.wav", AppRun.server().last("theme.wav").endpoint);
        // The player view's texts read "Pause" only while playing; clicking it pauses, which the
        // recreated activity must keep.
        assertEquals("Pause\n", AppRun.texts(controller.get().findViewById(R.id.player_view)));
        withText(controller.get().findViewById(R.id.player_view), "Pause").performClick();
        Dialog tracks = openTracks(controller.get());
        assertTrue(AppRun.texts(tracks.getWindow().getDecorView()).startsWith("Select tracks\nAudio\nAuto\nTrack 1 (audio/wav)\nOff"));
        ((RadioButton) withText(tracks.getWindow().getDecorView(), "Off")).setChecked(true);
        withText(tracks.getWindow().getDecorView(), "OK").performClick();
        AppRun.waitUntil(() -> controller.get().getSupportFragmentManager().getFragments().isEmpty());

        // After recreation the player shows "Play" (still paused) and the Off choice is still
        // checked, so both the play state and the track choice survive.
        controller.recreate();
        AppRun.waitUntil(() -> controller.get().findViewById(R.id.optionsButton).isEnabled());
        assertEquals("Play\n", AppRun.texts(controller.get().findViewById(R.id.player_view)));
        tracks = openTracks(controller.get());
        assertTrue(((RadioButton) withText(tracks.getWindow().getDecorView(), "Off")).isChecked());
    }

    @Test
    public void thePlayerPlaysItsLatestIntentsUrlAndClosesWithoutOne() {
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class,
                intent(ExoPlayerActivity.class, "PlayMovieUrl", base + "SourceFiles/MP3/theme.wav?id=1")).setup();
        AppRun.waitUntil(() -> AppRun.server().last("theme.wav") != null);
        // Clearing the server log makes the first request seen afterwards belong to the new
        // intent. That intent uses the PlayVideoUrl key, not PlayMovieUrl, and arrives between
        // pause and resume as in a real onNewIntent.
        AppRun.server().clear();
        controller.pause().newIntent(intent(ExoPlayerActivity.class, "PlayVideoUrl", base + "SourceFiles/MP3/score.wav?id=2")).resume();
        AppRun.waitUntil(() -> !AppRun.server().requests().isEmpty());
        assertEquals("score.wav", AppRun.server().requests().get(0).endpoint);

        // An intent with no URL extra makes the activity finish during create alone and show the
        // "Playback failed" toast.
        ExoPlayerActivity none = Robolectric.buildActivity(ExoPlayerActivity.class, new Intent()).create().get();
        assertTrue(none.isFinishing());
        assertEquals("Playback failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Taps the options button and waits until exactly one fragment, the TrackSelectionDialog, is
     * present, then returns the newest dialog.
     */
    private static Dialog openTracks(ExoPlayerActivity activity) {
        activity.findViewById(R.id.optionsButton).performClick();
        AppRun.waitUntil(() -> activity.getSupportFragmentManager().getFragments().size() == 1);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0) instanceof TrackSelectionDialog);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search returning the first view in child order whose text equals the given text,
     * or null. contentEquals compares text content, so styled text still matches. Unlike
     * CategoryTest.find, this search does not check visibility.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aPlaybackErrorShowsTheErrorDialog() {
        // The requested file does not exist on the server, so playback fails. The error dialog
        // appears and the player view shows both "Playback failed" and "Play".
        ExoPlayerActivity activity = Robolectric.buildActivity(ExoPlayerActivity.class,
                intent(ExoPlayerActivity.class, "PlayMovieUrl", base + "SourceFiles/Movies/missing.mp4?id=1")).setup().get();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        String shown = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("Playback error") && shown.contains("This video could not be played. Please try again."));
        assertEquals("Playback failed\nPlay\n", AppRun.texts(activity.findViewById(R.id.player_view)));
    }
}
