// Stand-in for the YouTube Android Player API, which no registry serves: only the members the app calls.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The player's view. initialize answers on the main looper with a player that shows and keeps
 * the id of the video it was asked to load, and reports its fullscreen and playback events.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView videoView;
    private String loadedVideoId;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new TextView(context);
        videoView.setTextColor(Color.WHITE);
        addView(videoView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Nothing connects to the YouTube service: success always follows on the main looper with
     * wasRestored false, and onInitializationFailure is never called.
     */
    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        if (developerKey == null || developerKey.isEmpty()) {
            throw new IllegalArgumentException("Developer key cannot be null or empty");
        }
        Player player = new Player();
        player.handler.post(() -> listener.onInitializationSuccess(this, player, false));
    }

    /** The id of the last video a player of this view was asked to load (stand-in only). */
    public String getLoadedVideoId() {
        return loadedVideoId;
    }

    private final class Player implements YouTubePlayer {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int fullscreenControlFlags = FULLSCREEN_FLAG_CONTROL_ORIENTATION | FULLSCREEN_FLAG_CONTROL_SYSTEM_UI;
        private boolean fullscreen;
        private OnFullscreenListener onFullscreenListener;
        private PlaybackEventListener playbackEventListener;

        /**
         * Only drops pending callbacks and the player stays usable, whereas the library's player
         * throws IllegalStateException once released.
         */
        @Override
        public void release() {
            handler.removeCallbacksAndMessages(null);
        }

        /**
         * No video plays: the id is shown as text and onPlaying follows with no buffering events.
         */
        @Override
        public void loadVideo(String videoId) {
            loadedVideoId = videoId;
            videoView.setText(videoId);
            handler.post(() -> {
                if (playbackEventListener != null) {
                    playbackEventListener.onPlaying();
                }
            });
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (this.fullscreen != fullscreen) {
                this.fullscreen = fullscreen;
                handler.post(() -> {
                    if (onFullscreenListener != null) {
                        onFullscreenListener.onFullscreen(fullscreen);
                    }
                });
            }
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            onFullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackEventListener = listener;
        }

        @Override
        public int getFullscreenControlFlags() {
            return fullscreenControlFlags;
        }

        @Override
        public void setFullscreenControlFlags(int controlFlags) {
            fullscreenControlFlags = controlFlags;
        }

        @Override
        public void addFullscreenControlFlag(int controlFlag) {
            fullscreenControlFlags |= controlFlag;
        }
    }
}
