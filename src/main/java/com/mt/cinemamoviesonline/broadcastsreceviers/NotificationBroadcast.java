/*
 * Turns media-button key presses and the app's own playback actions into calls on
 * PlaybackController, a stop of SongService, or the opening of the audio detail screen.
 * Media-button intents carry a KeyEvent, and the code acts only on the key-down half of each
 * press. Playback state is not kept here: the toggle reads AppState.paused, and the open action
 * reads AppState.items and AppState.selectedIndex.
 */
package com.mt.cinemamoviesonline.broadcastsreceviers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.mt.cinemamoviesonline.allactivities.AudioDetailActivity;
import com.mt.cinemamoviesonline.backgroundservices.SongService;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppState;
import com.mt.cinemamoviesonline.utilities.PlaybackController;

public class NotificationBroadcast extends BroadcastReceiver {

    public String getClassName() {
        return getClass().getName();
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The action is compared against each known value in turn. An action that matches none of
        // them falls through and is ignored.
        if (intent.getAction().equals(Intent.ACTION_MEDIA_BUTTON)) {


            // The key event travels in the EXTRA_KEY_EVENT extra of the media-button intent.
            KeyEvent event = (KeyEvent) intent.getExtras().get(Intent.EXTRA_KEY_EVENT);

            // Only key-down events are handled
            if (event.getAction() != KeyEvent.ACTION_DOWN)
                return;

            int keycode = event.getKeyCode();
            // Headset and bluetooth media buttons
            switch (keycode) {
                // The headset hook and play/pause both act as one toggle, and AppState.paused
                // decides which way it goes.
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:

                    // When paused is false the press pauses, and otherwise it plays.
                    if (AppState.paused == false) {
                        PlaybackController.pauseSong(context);
                    } else {
                        PlaybackController.playSong(context);
                    }
                    break;


                // Hardware next and previous keys call the same controller methods as the custom
                // next and previous actions further down.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_NEXT");
                    PlaybackController.playNext(context);
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    Log.d("TAG", "TAG: KEYCODE_MEDIA_PREVIOUS");
                    PlaybackController.playPrevious(context);
                    break;
            }

        } else if (intent.getAction().equals("com.mt.cinemamoviesonline.play")) {
            PlaybackController.playSong(context);

        } else if (intent.getAction().equals("com.mt.cinemamoviesonline.pause")) {
            PlaybackController.pauseSong(context);

        } else if (intent.getAction().equals("com.mt.cinemamoviesonline.next")) {

            PlaybackController.playNext(context);
        } else if (intent.getAction().equals("com.mt.cinemamoviesonline.delete")) {

            // Delete does not pause playback. It stops SongService outright.
            Intent mIntent = new Intent(context, SongService.class);
            context.stopService(mIntent);

        } else if (intent.getAction().equals("com.mt.cinemamoviesonline.previous")) {

            PlaybackController.playPrevious(context);

        } else if (intent.getAction().equals("com.mt.cinemamoviesonline.open")) {
            // When the detail screen is already showing, nothing is launched and only the system
            // dialogs, such as the notification shade, are closed.
            if (AudioDetailActivity.isInForeground) {
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

            } else {
                // The launch carries the current playlist, the selected index and tag 2, so the
                // screen opens on the track that is now selected.
                Intent mIntent = new Intent(context, AudioDetailActivity.class);
                mIntent.putParcelableArrayListExtra("songsList", AppState.items);
                mIntent.putExtra("position", AppState.selectedIndex);
                mIntent.putExtra("tag", 2);
                // selectedSongIndex is set to the same index before launch, and other code that
                // reads it sees the current selection.
                AppConstants.selectedSongIndex = AppState.selectedIndex;
                // These flags replace every flag already on the intent.
                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                context.startActivity(mIntent);
                // The shade is closed after startActivity so the launched screen is not left
                // hidden behind it.
                context.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
            }
        }
    }
}
