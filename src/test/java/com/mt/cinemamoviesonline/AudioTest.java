/*
 * Robolectric tests of the audio listing screens, the player screen and SongService against the
 * stub server, covering server and SoundCloud lists, playback, the queue and the foreground
 * notification. Static helpers carry state between steps. list() opens a listing and play() builds
 * the AudioDetailActivity that the listing started. runStartedService() feeds each started intent
 * to one shared SongService, which it creates on first use and reuses afterwards. Before each
 * test, reset() clears the app's static player, queue and ad counter and gives ShadowMediaPlayer
 * the duration of every media file.
 */
package com.mt.cinemamoviesonline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mt.cinemamoviesonline.allactivities.ActivityMain;
import com.mt.cinemamoviesonline.allactivities.AudioDetailActivity;
import com.mt.cinemamoviesonline.allactivities.AudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.PlayerHolder;
import com.mt.cinemamoviesonline.allactivities.SoundCloudAudioListingActivity;
import com.mt.cinemamoviesonline.backgroundservices.SongService;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AdManager;
import com.mt.cinemamoviesonline.utilities.ApiEndpoints;
import com.mt.cinemamoviesonline.utilities.AppState;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.mt.cinemamoviesonline.utilities.DeviceUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    /**
     * Base of the server's MP3 folder; reset() registers data sources and plays() compares them,
     * both built from this string, so the two must build the same form.
     */
    static final String MP3 = "http://127.0.0.1:8765/SourceFiles/MP3/";
    /**
     * Category extras in the app's JSON form. SOUNDTRACKS is listed from the app's server; CHILL
     * has YoutubeApi and IsPlayList set and is listed from the SoundCloud playlist named by its
     * PlayListCode.
     */
    static final String SOUNDTRACKS = "{\"ID\":401,\"Name\":\"Soundtracks\",\"CategoryType\":4}";
    static final String CHILL = "{\"ID\":403,\"Name\":\"Chill Mixes\",\"CategoryType\":4,\"YoutubeApi\":true,\"IsPlayList\":true,\"PlayListCode\":\"sc-chill\"}";
    /**
     * Static so the helpers share them; within a test, later start commands reach the same service
     * instance, as they would for a running service.
     */
    static ServiceController<SongService> service;
    static ActivityController<AudioDetailActivity> detail;

    @Before
    public void freshPlayer() {
        // 600000 ms is ten minutes per track, long enough that no track finishes while a test
        // runs.
        reset(600000);
    }

    @After
    public void resetServer() {
        ImageLoader.getInstance().stop(); // or the service's cover image posts its notification in a later test
        AppRun.server().reset();
        // listFailuresShowTheServerErrorOrTheOfflineView points the search URL elsewhere; this
        // line puts it back.
        ApiEndpoints.soundcloudSearchUrl = "http://127.0.0.1:8765/soundcloud/tracks?q={query}";
    }

    /** No interstitial, no player or queue left from another test, the home payload's list URL; tracks last ms. */
    static void reset(int ms) {
        ImageLoader.getInstance().stop(); // a cover image still loading for an earlier test's service
        // Far below interstitialFrequency, so counting taps cannot reach an interstitial during
        // the test.
        AppUtils.clicksSinceAd = Integer.MIN_VALUE / 2;
        // The player, item list, selected index and song queue are static and would otherwise
        // carry over from the previous test.
        PlayerHolder.mediaPlayer = null;
        AppState.items = new ArrayList<>();
        AppState.selectedIndex = 0;
        DeviceUtils.songQueue.clear();
        service = null;
        ApiEndpoints.soundcloudPlaylistUrl = "http://127.0.0.1:8765/soundcloud/playlists/{playlistId}";
        // MediaInfo(ms, 50) gives each file a duration of ms and a 50 ms prepare delay, which is
        // why the player screen shows its progress view right after it starts.
        for (String f : new String[] {"main-theme", "chase", "end-credits", "chill-mix-1"})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3 + f + ".wav"), new ShadowMediaPlayer.MediaInfo(ms, 50));
    }

    /** Starts a list screen with the category as the app sends it ("CatgeroryObject", "source"). */
    static <T extends AudioListingActivity> T list(Class<T> screen, String categoryJson) {
        AppRun.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("CatgeroryObject", categoryJson).putExtra("source", 200);
        T list = Robolectric.buildActivity(screen, intent).setup().get();
        // Returns only once row 2 is bound, which holds the first song in these lists.
        row(list, 2);
        return list;
    }

    static View row(Activity list, int position) {
        return row((RecyclerView) list.findViewById(R.id.pdfList), position);
    }

    static View row(RecyclerView songs, int position) {
        // Waits until the adapter holds more than position items, scrolls there, then waits for
        // that holder to be bound, because rows off screen have no view.
        AppRun.waitUntil(() -> songs.getAdapter() != null && songs.getAdapter().getItemCount() > position);
        songs.scrollToPosition(position);
        AppRun.waitUntil(() -> songs.findViewHolderForAdapterPosition(position) != null);
        return songs.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens the player screen the list started and runs the service that screen started. */
    static AudioDetailActivity play(Activity list) {
        // Consumes the started intent, so each call sees the next start.
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), next.getComponent().getClassName());
        detail = Robolectric.buildActivity(AudioDetailActivity.class, next).setup();
        runStartedService();
        return detail.get();
    }

    /** Runs the service the app started as the system would; while it lives, ActivityManager lists it. */
    static void runStartedService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SongService.class.getName(), started.getComponent().getClassName());
        // Created once and then reused, so a second start reaches the running service through
        // startCommand, as it would from the system.
        if (service == null) service = Robolectric.buildService(SongService.class, started).create();
        service.withIntent(started).startCommand(0, 1);
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = started.getComponent();
        // Lists this one service as running, replacing any earlier list, for app code that asks
        // ActivityManager whether the service runs.
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setServices(Collections.singletonList(info));
    }

    static boolean plays(String file) {
        // True only when a player exists, is playing, and has this file's URL as its data source.
        return PlayerHolder.mediaPlayer != null && PlayerHolder.mediaPlayer.isPlaying()
                && DataSource.toDataSource(MP3 + file).equals(shadowOf(PlayerHolder.mediaPlayer).getDataSource());
    }

    static String title(Activity detail) {
        return ((TextView) detail.findViewById(R.id.audio_detail_title)).getText().toString();
    }

    static int playPauseImage(Activity detail) {
        // The resource the play/pause drawable was created from, for example R.mipmap.ic_pause
        // while playing.
        return shadowOf(((ImageView) detail.findViewById(R.id.audio_detail_play_pause)).getDrawable()).getCreatedFromResId();
    }

    /** The notification SongService keeps in the foreground, as the shade shows it. */
    static View notification() {
        // Inflates the notification's RemoteViews so its texts can be read like any view tree.
        return shadowOf(service.get()).getLastForegroundNotification().contentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    @Test
    public void audioPanelAndCategoriesListTheirSongsWithPlayAll() {
        ActivityMain home = AppRun.startHome(new Intent(Intent.ACTION_MAIN));
        // Set again after startHome so the View all tap below starts the listing at once instead
        // of waiting behind an interstitial.
        AppUtils.clicksSinceAd = Integer.MIN_VALUE / 2;
        // Panel type 4 is the audio panel; its texts begin with the Soundtracks category and its
        // songs.
        View panel = AppRun.panelRow(home, 4);
        assertTrue(AppRun.texts(panel).startsWith("Soundtracks\nFamous film scores\nMain Theme\nChase\nEnd Credits\n"));
        panel.findViewById(R.id.audio_panel_view_all_btn).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(AudioListingActivity.class.getName(), next.getComponent().getClassName());
        AudioListingActivity list = Robolectric.buildActivity(AudioListingActivity.class, next).setup().get();
        // Row 0 is the header, row 1 is Play All, and rows 2 to 4 are the three songs.
        row(list, 4);
        assertEquals("Soundtracks\nPlay All\nMain Theme\nChase\nEnd Credits\n", AppRun.texts(list.findViewById(R.id.pdfList)));
        assertEquals("401", AppRun.server().last("GetCatDataByID").fields.get("CatID"));

        // with YoutubeApi: the SoundCloud lists the home payload named, a playlist or a search
        SoundCloudAudioListingActivity chill = list(SoundCloudAudioListingActivity.class, CHILL);
        assertTrue(AppRun.texts(chill.findViewById(R.id.pdfList)).startsWith("Chill Mixes\nPlay All\nChill mix 1\nChill mix 2\n"));
        SoundCloudAudioListingActivity piano = list(SoundCloudAudioListingActivity.class,
                "{\"ID\":404,\"Name\":\"Piano Themes\",\"Keyword\":\"piano theme\",\"CategoryType\":4,\"YoutubeApi\":true}");
        assertTrue(AppRun.texts(piano.findViewById(R.id.pdfList)).startsWith("Piano Themes\nPlay All\nPiano theme 1\n"));
        // The search sends the category's Keyword as the q parameter.
        assertEquals("piano theme", AppRun.server().last("tracks").query.get("q"));
    }

    @Test
    public void listFailuresShowTheServerErrorOrTheOfflineView() {
        // A 200 answer carrying Error makes the listing show the maintenance dialog.
        AppRun.server().answer("GetCatDataByID", 200, "{\"Error\":1}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioListingActivity.class).putExtra("CatgeroryObject", SOUNDTRACKS);
        Robolectric.buildActivity(AudioListingActivity.class, intent).setup();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Our Server is under Maintaince"));

        // A search URL that cannot be reached makes the request fail, so the offline layout shows
        // in place of the list.
        ApiEndpoints.soundcloudSearchUrl = "http://127.0.0.1:9/soundcloud/tracks?q={query}";
        intent = new Intent(RuntimeEnvironment.getApplication(), SoundCloudAudioListingActivity.class)
                .putExtra("CatgeroryObject", "{\"ID\":404,\"Name\":\"Piano Themes\",\"Keyword\":\"piano\",\"CategoryType\":4,\"YoutubeApi\":true}");
        Activity piano = Robolectric.buildActivity(SoundCloudAudioListingActivity.class, intent).setup().get();
        AppRun.waitUntil(() -> piano.findViewById(R.id.pdf_list_no_internet_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, piano.findViewById(R.id.pdfList).getVisibility());

        // error statuses, which have no body: the server error
        AppRun.server().answer("GetCatDataByID", 500, "");
        Robolectric.buildActivity(AudioListingActivity.class, new Intent(RuntimeEnvironment.getApplication(), AudioListingActivity.class)
                .putExtra("CatgeroryObject", SOUNDTRACKS)).setup();
        // The progress dialog is also the latest dialog for a while, so the wait skips it until
        // the error dialog replaces it.
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        Robolectric.buildActivity(SoundCloudAudioListingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SoundCloudAudioListingActivity.class)
                .putExtra("CatgeroryObject", CHILL.replace("sc-chill", "sc-unknown"))).setup();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Our Server is under Maintaince"));
    }

    @Test
    public void playAllOrARowPlaysItsTrackFromTheServer() {
        AudioListingActivity list = list(AudioListingActivity.class, SOUNDTRACKS);
        // Row 1 holds the Play All button.
        row(list, 1).findViewById(R.id.audio_list_item_play_all).performClick();
        Activity screen = play(list);
        // Still visible during the 50 ms prepare, because the looper has not advanced yet.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.audio_detail_progress).getVisibility()); // preparing
        AppRun.waitUntil(() -> plays("main-theme.wav"));
        assertEquals("Main Theme", title(screen));
        assertEquals(R.mipmap.ic_pause, playPauseImage(screen));
        assertEquals(View.GONE, screen.findViewById(R.id.audio_detail_progress).getVisibility());
        // The notification shows the song title and its four actions.
        assertEquals("Main Theme\nPrev\nPause\nNext\nClose\n", AppRun.texts(notification()));

        row(list, 3).performClick(); // "Chase": the running service is started again with it
        Activity chase = play(list);
        AppRun.waitUntil(() -> plays("chase.wav"));
        assertEquals("Chase", title(chase));
        // The item list holds the listing's three songs.
        assertEquals(3, AppState.items.size());

        SoundCloudAudioListingActivity chill = list(SoundCloudAudioListingActivity.class, CHILL);
        // Row 2 is the playlist's first track.
        row(chill, 2).performClick(); // a SoundCloud track plays from its own stream URL
        assertEquals("Chill mix 1", title(play(chill)));
        AppRun.waitUntil(() -> plays("chill-mix-1.wav"));
    }

    @Test
    public void addToQueueAppendsOnceWhilePlayingElseStartsPlayback() {
        AudioListingActivity list = list(AudioListingActivity.class, SOUNDTRACKS);
        // Nothing is playing yet, so adding to the queue starts the service with this song.
        row(list, 3).findViewById(R.id.audio_List_Item_addtoqueue).performClick();
        runStartedService();
        AppRun.waitUntil(() -> plays("chase.wav"));
        assertEquals("Chase", AppRun.texts(notification()).split("\n")[0]);

        View mainTheme = row(list, 2).findViewById(R.id.audio_List_Item_addtoqueue);
        mainTheme.performClick();
        assertEquals("Song Added in List", ShadowToast.getTextOfLatestToast());
        mainTheme.performClick();
        assertEquals("Song Already in List", ShadowToast.getTextOfLatestToast());
        // The duplicate tap added nothing: the list holds Chase and then Main Theme.
        assertEquals(2, AppState.items.size());
        assertEquals("Main Theme", AppState.items.get(1).getTitle());
        // Appending while a song plays starts no new service and leaves Chase playing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        assertTrue(plays("chase.wav"));
    }

    @Test
    public void aSongTappedBeforeItsAdOpensNothingOnceTheListIsGone() {
        AppRun.server();
        ActivityController<AudioListingActivity> list = Robolectric.buildActivity(AudioListingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AudioListingActivity.class).putExtra("CatgeroryObject", SOUNDTRACKS)).setup();
        // Loads an interstitial so the tap below has an ad to wait behind.
        new AdManager(list.get()).loadAd();
        AppRun.waitUntil(() -> AdManager.getInterstitialAd() != null);
        // With the counter at the frequency, the next tap shows the ad before it navigates.
        AppUtils.clicksSinceAd = AppConstants.interstitialFrequency;
        row(list.get(), 2).performClick(); // the loading dialog, then the ad, then the player screen
        // The listing is destroyed before the ad delay has passed.
        list.pause().stop().destroy();
        // Idles one second past adDelayMillis, long enough for the delayed ad step to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConstants.adDelayMillis + 1000));
        // The delayed navigation finds the listing destroyed and starts nothing.
        assertNull(shadowOf(list.get()).getNextStartedActivity());
    }
}
