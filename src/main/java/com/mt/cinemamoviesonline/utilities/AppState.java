package com.mt.cinemamoviesonline.utilities;

import android.os.Handler;

import com.mt.cinemamoviesonline.datamodel.NewsItem;

import java.util.ArrayList;

/**
 * State of the audio player shared by SongService, PlaybackController, the audio adapters and the
 * notification receiver.
 */
public class AppState {
    /** The tracks being played; the current one is items[selectedIndex]. */
    public static ArrayList<NewsItem> items = new ArrayList<>();
    /**
     * Readers index items with this, so it has to stay within range whenever items is replaced.
     */
    public static int selectedIndex = 0;
    public static boolean paused = false;
    public static boolean pendingUpdate = false;
    public static boolean pendingRefresh = false;
    /** Told when the track changes. */
    public static Handler trackChangeHandler;
    /** Told play/pause: obtainMessage(0, String). */
    public static Handler playStateHandler;
}
