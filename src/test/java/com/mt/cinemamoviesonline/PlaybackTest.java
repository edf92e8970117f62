/*
 * Robolectric tests for audio playback controls. They cover the notification's buttons,
 * media-button broadcasts, the player screen's own controls, moving on when a track ends or fails
 * to decode, and playback when media-button registration is refused. They build on AudioTest
 * helpers, which reset playback, open the Soundtracks list, start Play All and report which file
 * is playing. The track length passed to playAll decides whether tracks end during a test: 600000
 * ms keeps one track playing, and 2000 ms lets them run out.
 */
package com.mt.cinemamoviesonline;

import static com.mt.cinemamoviesonline.AudioTest.notification;
import static com.mt.cinemamoviesonline.AudioTest.plays;
import static com.mt.cinemamoviesonline.AudioTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ListView;

import com.mt.cinemamoviesonline.allactivities.AudioDetailActivity;
import com.mt.cinemamoviesonline.allactivities.AudioListingActivity;
import com.mt.cinemamoviesonline.allactivities.PlayerHolder;
import com.mt.cinemamoviesonline.backgroundservices.SongService;
import com.mt.cinemamoviesonline.broadcastsreceviers.NotificationBroadcast;
import com.mt.cinemamoviesonline.utilities.AppState;

import java.util.Collections;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    @After
    public void stopImageLoads() {
        ImageLoader.getInstance().stop(); // or the service's cover image posts its notification in a later test
    }

    /** Plays the Soundtracks list (Main Theme, Chase, End Credits) from Play All; tracks last ms. */
    private static Activity playAll(int ms) {
        AudioTest.reset(ms);
        AudioListingActivity list = AudioTest.list(AudioListingActivity.class, AudioTest.SOUNDTRACKS);
        // Row 1 of the list carries the Play All control, which starts the first track, Main
        // Theme.
        AudioTest.row(list, 1).findViewById(R.id.audio_list_item_play_all).performClick();
        Activity screen = AudioTest.play(list);
        AppRun.waitUntil(() -> plays("main-theme.wav"));
        return screen;
    }

    /**
     * Clicks a view in the notification's layout by its id, as a user tapping the notification
     * would.
     */
    private static void tap(int button) {
        notification().findViewById(button).performClick();
    }

    /** A headset or bluetooth key, as the media-button PendingIntent delivers it to the receiver. */
    private static void key(int action, int code) {
        // The broadcast targets NotificationBroadcast explicitly and carries the KeyEvent in the
        // extra that media-button intents use.
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setComponent(new ComponentName(app, NotificationBroadcast.class))
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, code)));
    }

    @Test
    public void notificationButtonsAndMediaKeysDriveServiceAndScreen() {
        // Tracks of 600000 ms never end during this test, so every track change below comes from a
        // control.
        Activity screen = playAll(600000);
        tap(R.id.btnNext);
        AppRun.waitUntil(() -> plays("chase.wav"));
        assertEquals("Chase", title(screen));

        tap(R.id.btnPause);
        AppRun.waitUntil(() -> !PlayerHolder.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.ic_play, AudioTest.playPauseImage(screen));
        // While paused, the notification shows Play instead of Pause, as the text of its views
        // confirms.
        assertEquals("Chase\nPrev\nPlay\nNext\nClose\n", AppRun.texts(notification()));
        tap(R.id.btnPlay);
        AppRun.waitUntil(() -> plays("chase.wav"));
        assertEquals(R.mipmap.ic_pause, AudioTest.playPauseImage(screen));

        tap(R.id.btnPrevious);
        AppRun.waitUntil(() -> plays("main-theme.wav"));
        tap(R.id.btnPrevious); // wraps to the last
        AppRun.waitUntil(() -> plays("end-credits.wav"));
        assertEquals("End Credits", title(screen));

        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT); // wraps to the first
        AppRun.waitUntil(() -> plays("main-theme.wav"));
        key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT); // only key-down counts
        // Play/pause toggles: this key pauses, and the headset hook below resumes the same track.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        AppRun.waitUntil(() -> !PlayerHolder.mediaPlayer.isPlaying());
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK);
        AppRun.waitUntil(() -> plays("main-theme.wav"));
        screen.findViewById(R.id.audio_detail_play_pause).performClick(); // the screen's own control
        AppRun.waitUntil(() -> !PlayerHolder.mediaPlayer.isPlaying());
        assertEquals(R.mipmap.ic_play, AudioTest.playPauseImage(screen));
        ListView rows = screen.findViewById(R.id.audio_detail_list);
        rows.getChildAt(1).findViewById(R.id.audio_List_Item_play).performClick(); // a row of the screen's list
        AppRun.waitUntil(() -> plays("chase.wav"));
        assertEquals("Chase", title(screen));
        assertEquals(R.mipmap.ic_pause, AudioTest.playPauseImage(screen));

        // the notification opens the screen on the playing track, unless it is in front
        Application app = RuntimeEnvironment.getApplication();
        tap(R.id.main_linear_layout);
        AppRun.waitUntil(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Pausing the screen's controller takes it out of the front, so the next tap on the
        // notification does start it.
        AudioTest.detail.pause();
        tap(R.id.main_linear_layout);
        AppRun.waitUntil(() -> true);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(AudioDetailActivity.class.getName(), open.getComponent().getClassName());
        // The intent carries tag 2 and the playing track's position, 1 for Chase.
        assertEquals(2, open.getIntExtra("tag", 0));
        assertEquals(1, open.getIntExtra("position", -1));

        // Close stops the service; then the controls find no running service and do nothing
        tap(R.id.btnDelete);
        AppRun.waitUntil(() -> true);
        // Robolectric only records the stop, so the service is destroyed by hand and the
        // running-services list is emptied.
        assertEquals(SongService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        AudioTest.service.destroy();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.emptyList());
        assertNull(PlayerHolder.mediaPlayer);
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT);
        AppRun.waitUntil(() -> true);
        // After the key, the index is expected at 0 and no player has been created.
        assertEquals(0, AppState.selectedIndex);
        assertNull(PlayerHolder.mediaPlayer);
    }

    @Test
    public void theEndOfATrackPlaysTheNext() {
        // Tracks of 2000 ms end during the test, so the next one starts on its own.
        Activity screen = playAll(2000);
        AppRun.waitUntil(() -> plays("chase.wav"));
        assertEquals("Chase", title(screen));
        // The pinned flag follows the playing track, leaving the first item for the second.
        assertFalse(AppState.items.get(0).isPinned());
        assertTrue(AppState.items.get(1).isPinned());

        // a track that fails to decode ends there too: the one after it plays
        ShadowMediaPlayer.getMediaInfo(DataSource.toDataSource(AudioTest.MP3 + "end-credits.wav"))
                .scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AppRun.waitUntil(() -> plays("main-theme.wav"));
        assertEquals("Main Theme", title(screen));
    }

    /** A device that refuses the media-button registration. */
    @Implements(AudioManager.class)
    public static class RefusingAudioManager extends ShadowAudioManager {
        /**
         * Every registration throws, so the service has to carry on without a media-button
         * receiver.
         */
        @Implementation
        protected void registerMediaButtonEventReceiver(ComponentName receiver) {
            throw new SecurityException("refused");
        }
    }

    @Test
    @Config(shadows = RefusingAudioManager.class)
    public void playbackAndItsControlsWorkWithoutRemoteControl() {
        playAll(600000);
        tap(R.id.btnPause);
        AppRun.waitUntil(() -> !PlayerHolder.mediaPlayer.isPlaying());
        // Playback still starts, and the notification's Pause still works even though registration
        // failed.
        assertEquals("Main Theme\nPrev\nPlay\nNext\nClose\n", AppRun.texts(notification()));
    }
}
