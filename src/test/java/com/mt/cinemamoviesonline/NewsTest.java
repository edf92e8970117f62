/*
 * Robolectric tests for the news article screen. One test reaches it from the home screen's news
 * panels and checks its body, related-news list and app grid. The other opens it directly and
 * checks four cases for the related-content request: an empty answer, an unreadable answer, an
 * error status and no network. The tests drive the UI with real touch events and read the intents
 * that activities start. They rely on AppRun's stub server, and that server is reset after each
 * test so answers set by one test do not reach the next.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.NewsDetailActivity;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.datamodel.NewsArticle;
import com.mt.cinemamoviesonline.fragments.HomeFragment;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    /**
     * Runs after each test and puts the server back to its default answers, because the second
     * test overrides them with answer(...) and clear().
     */
    @After
    public void resetServer() {
        AppRun.server().reset();
    }

    @Test
    public void newsPanelsOpenTheArticleWithRelatedNewsAndApps() {
        ActivityMain home = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // Both values are set before any tap, so the taps below count from zero against a
        // threshold of 1000.
        AppUtils.clicksSinceAd = 0;
        AppConstants.interstitialFrequency = 1000;
        // the rows bound again, as a refreshed list does: a tap still opens the article once
        HomeFragment.panelAdapter.notifyDataSetChanged();
        // The condition is already true, so this call only gives pending work, such as the rebind
        // above, a chance to run before the tap.
        AppRun.waitUntil(() -> true);

        tap(AppRun.panelRow(home, 6).findViewById(R.id.news_panel_RV), 1);
        assertEquals("Director wins award", article(started(home)).getTitle());
        // getNextStartedActivity pops intents in order, so a second intent queued by the same tap
        // would show up here and fail the test.
        assertNull(shadowOf(home).getNextStartedActivity());
        tap(AppRun.panelRow(home, 2).findViewById(R.id.news_panel_RV), 0);
        // The detail screen is built from the exact intent that the home screen started, so it
        // receives the "news" extra as it would on a device.
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, started(home)).setup().get();
        RecyclerView related = news.findViewById(R.id.news_detail_panel_RV);
        GridView apps = news.findViewById(R.id.news_detail_panel_Grid_view);
        // The related list and the app grid fill in only after the related-content request
        // answers, so the test waits for the adapter and all three app tiles.
        AppRun.waitUntil(() -> related.getAdapter() != null && apps.getChildCount() == 3);

        assertEquals("Studio announces a sequel", ((TextView) news.findViewById(R.id.detail_news_title)).getText().toString());
        String shown = AppRun.texts(news.findViewById(R.id.flow_news_text_view));
        // The body must show the sentence as text and must not contain a literal "<b>", which
        // would mean the markup was shown rather than rendered.
        assertTrue(shown, shown.contains("The studio confirmed the sequel today.") && !shown.contains("<b>"));
        assertTrue(AppRun.server().requests().toString().contains("/Images/News/sequel.png"));
        // The related-content request names the article in its OldNewsID field, here "1".
        assertEquals("1", AppRun.server().last("NewNewsWithPromotion").fields.get("OldNewsID"));
        assertEquals(5, related.getAdapter().getItemCount());
        assertTrue(AppRun.texts(apps).startsWith("Movie Maker\nTicket Booth\nComedy Radio"));

        // Tapping a related item opens a new detail screen and finishes this one, so pressing back
        // does not return to this screen.
        tap(related, 0);
        assertEquals("Festival line-up revealed", article(started(news)).getTitle());
        assertTrue(news.isFinishing());
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        assertEquals("market://details?id=com.example.moviemaker", started(news).getDataString());
    }

    @Test
    public void relatedPanelsShowOnlyWhatTheServerSends() {
        // Called only for its effect, so the stub server is in place before any screen is built;
        // this test never starts the home screen.
        AppRun.server();
        Context app = RuntimeEnvironment.getApplication();
        // Stores an empty BannerConfig under the ads preferences, because this test skips the home
        // screen that would otherwise be in play.
        AppUtils.saveObjectPreference(app, AppConstants.AdsensePrefsName, "adsensaccess", new BannerConfig());
        // The article is parsed from JSON into the same Serializable "news" extra that article()
        // reads back.
        Intent intent = new Intent(app, NewsDetailActivity.class).putExtra("news",
                new Gson().fromJson("{\"ID\":2,\"Title\":\"Festival line-up revealed\",\"Image\":\"festival.png\",\"Detail\":\"<p>Forty films.</p>\"}", NewsArticle.class));

        // no related news and no apps: both panels stay hidden
        AppRun.server().answer("NewNewsWithPromotion", 200, "{\"ListNews\":[],\"ListRedirections\":[]}");
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // The title becomes visible only once the request has settled, so each case waits for it
        // before checking the panels.
        AppRun.waitUntil(() -> news.findViewById(R.id.detail_news_title).getVisibility() == View.VISIBLE);
        assertHiddenPanels(news);

        // an answer that can't be read: the article still shows
        AppRun.server().answer("NewNewsWithPromotion", 200, "not json");
        NewsDetailActivity broken = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        AppRun.waitUntil(() -> broken.findViewById(R.id.detail_news_title).getVisibility() == View.VISIBLE);
        assertHiddenPanels(broken);

        // an error status, which has no body: the article still shows
        AppRun.server().answer("NewNewsWithPromotion", 500, "");
        NewsDetailActivity failed = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        AppRun.waitUntil(() -> failed.findViewById(R.id.detail_news_title).getVisibility() == View.VISIBLE);
        assertHiddenPanels(failed);

        // offline: the article at once, nothing asked
        AppRun.server().clear();
        // A null active network makes the screen see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewsDetailActivity offline = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        // No request is expected, so nothing needs waiting for; the title must already be visible.
        AppRun.waitUntil(() -> true);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.detail_news_title).getVisibility());
        assertHiddenPanels(offline);
        assertNull(AppRun.server().last("NewNewsWithPromotion"));
    }

    /**
     * Both the related-news panel and the app-grid panel must be GONE, not just empty.
     */
    private static void assertHiddenPanels(Activity a) {
        assertEquals(View.GONE, a.findViewById(R.id.news_detail_complete_panel).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.news_detail_complete_panel_grid).getVisibility());
    }

    /**
     * Waits until the activity has started something, then pops that intent, so repeated calls
     * return the started intents one by one.
     */
    private static Intent started(Activity a) {
        AppRun.waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Fails unless the intent targets NewsDetailActivity, then returns its article extra.
     */
    private static NewsArticle article(Intent intent) {
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        return (NewsArticle) intent.getSerializableExtra("news");
    }

    /** Taps the row at position as a finger would (down and up over it). */
    private static void tap(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows that are not attached, so the
        // list scrolls first and the test waits for the row to be laid out.
        list.scrollToPosition(position);
        AppRun.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // getLeft and getTop are relative to the list, which is also where the events are
        // dispatched. For example, a row at left 0 with width 300 gives x = 150.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point reach the list as a tap, not a drag. This
        // goes through the list's touch handling rather than calling the row's performClick.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
