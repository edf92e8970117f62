/*
 * Moves the playlist selection for the song service using shared state in AppState: items,
 * selectedIndex, paused and two Handlers. The next, previous and current methods return early
 * unless SongService is running. They then move selectedIndex with wrap-around, move the pinned
 * mark from the old item to the new one, and post to AppState.trackChangeHandler. That handler
 * must be set, because it is used outside any try block.
 */
package com.mt.cinemamoviesonline.utilities;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.mt.cinemamoviesonline.R;
import com.mt.cinemamoviesonline.backgroundservices.SongService;
import com.mt.cinemamoviesonline.global.AppConstants;

public class PlaybackController {

    public static void pauseSong(Context context) {
        // Pause and play only send the localized status text to playStateHandler; the selection is
        // unchanged.
        String message = context.getResources().getString(R.string.pause);
        sendStatusMessage(message);
        Log.d("song", AppState.selectedIndex + "");
    }

    public static void playSong(Context context) {
        String message = context.getResources().getString(R.string.play);
        sendStatusMessage(message);
        Log.d("song", AppState.selectedIndex + "");
    }

    /**
     * Keeps selectedIndex where it is and only pins that item again. An index of 0 and a higher
     * index take the same steps. paused is cleared even when the list is empty, but not when the
     * service is not running.
     */
    public static void playCurrent(Context context) {
        if (!DeviceUtils.isServiceRunning(SongService.class.getName(), context)) {
            return;
        }
        if (AppState.items.size() > 0) {
            if (AppState.selectedIndex > 0) {
                AppState.items.get(AppState.selectedIndex).setPinned(true);
                // selectedSongIndex mirrors the selected index after every change.
                AppConstants.selectedSongIndex = AppState.selectedIndex;
                Handler msg = AppState.trackChangeHandler;
                // An empty message to trackChangeHandler signals that the selection changed.
                msg.sendMessage(msg.obtainMessage());
            } else {
                AppState.items.get(AppState.selectedIndex).setPinned(true);
                AppConstants.selectedSongIndex = AppState.selectedIndex;
                Handler msg = AppState.trackChangeHandler;
                msg.sendMessage(msg.obtainMessage());
            }
            Log.d("song", AppState.selectedIndex + "");
        }
        AppState.paused = false;
    }

    public static void playNext(Context context) {
        if (!DeviceUtils.isServiceRunning(SongService.class.getName(), context)) {
            return;
        }
        if (AppState.items.size() > 0) {
            // Example: with 5 items, index 2 moves to 3, while index 4 wraps to 0.
            if (AppState.selectedIndex < AppState.items.size() - 1) {
                AppState.items.get(AppState.selectedIndex).setPinned(false);
                AppState.selectedIndex = AppState.selectedIndex + 1;
                AppState.items.get(AppState.selectedIndex).setPinned(true);
                AppConstants.selectedSongIndex = AppState.selectedIndex;
                Handler msg = AppState.trackChangeHandler;
                msg.sendMessage(msg.obtainMessage());
            } else {
                AppState.items.get(AppState.selectedIndex).setPinned(false);
                AppState.selectedIndex = 0;
                AppState.items.get(AppState.selectedIndex).setPinned(true);
                AppConstants.selectedSongIndex = AppState.selectedIndex;
                Handler msg = AppState.trackChangeHandler;
                msg.sendMessage(msg.obtainMessage());
            }
            Log.d("song", AppState.selectedIndex + "");
        }
        AppState.paused = false;
    }

    public static void playPrevious(Context context) {
        if (!DeviceUtils.isServiceRunning(SongService.class.getName(), context)) {
            return;
        }
        if (AppState.items.size() > 0) {
            // Example: with 5 items, index 3 moves to 2, while index 0 wraps to 4.
            if (AppState.selectedIndex > 0) {
                AppState.items.get(AppState.selectedIndex).setPinned(false);
                AppState.selectedIndex = AppState.selectedIndex - 1;
                AppState.items.get(AppState.selectedIndex).setPinned(true);
                AppConstants.selectedSongIndex = AppState.selectedIndex;
                Handler msg = AppState.trackChangeHandler;
                msg.sendMessage(msg.obtainMessage());
            } else {
                AppState.items.get(AppState.selectedIndex).setPinned(false);
                AppState.selectedIndex = AppState.items.size() - 1;
                AppState.items.get(AppState.selectedIndex).setPinned(true);
                AppConstants.selectedSongIndex = AppState.selectedIndex;
                Handler msg = AppState.trackChangeHandler;
                msg.sendMessage(msg.obtainMessage());
            }
            Log.d("song", AppState.selectedIndex + "");
        }
        AppState.paused = false;
    }

    /**
     * A track has ended: the next one plays, wrapping to the first after the last.
     */
    public static void completeTrack(Context context) {
        playNext(context);
    }

    /**
     * A track has ended after AppState.items or selectedIndex was changed under it: the current
     * selection plays instead of the next one, and the flag is cleared.
     */
    public static void completeWithPendingRefresh(Context context) {
        AppState.pendingRefresh = false;
        playCurrent(context);
    }

    /**
     * The service was started again while the player plays: only the playing marker and the
     * paused flag are brought in line, playback is not restarted.
     */
    public static void handleAlreadyPlaying(Context context) {
        // Unlike the play methods, this skips the service-running check and posts no handler
        // message.
        if (AppState.items.size() > 0) {
            AppState.items.get(AppState.selectedIndex).setPinned(true);
            AppConstants.selectedSongIndex = AppState.selectedIndex;
        }
        AppState.paused = false;
    }

    /**
     * Any exception is caught and the status text is dropped. One such case is a
     * NullPointerException while playStateHandler is not set.
     */
    private static void sendStatusMessage(String message) {
        try {
            Handler msg = AppState.playStateHandler;
            msg.sendMessage(msg.obtainMessage(0, message));
        } catch (Exception e) {
        }
    }
}
