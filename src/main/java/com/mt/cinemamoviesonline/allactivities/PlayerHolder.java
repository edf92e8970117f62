package com.mt.cinemamoviesonline.allactivities;

import android.media.MediaPlayer;

/**
 * Holds the one MediaPlayer SongService plays through; a new one is made after it is cleared.
 */
public class PlayerHolder {
    public static MediaPlayer mediaPlayer;

    /**
     * A player is created on first use, or when mediaPlayer has been set back to null.
     */
    public static MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }
}
