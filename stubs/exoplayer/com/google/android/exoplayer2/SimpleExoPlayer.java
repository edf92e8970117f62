// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * A player that decodes nothing: prepare goes to buffering, opens the source on a loader thread
 * and then reports its tracks and ready, or idle and the error. Listeners are called on the main
 * looper; play-when-ready, window and position are only kept.
 */
public class SimpleExoPlayer implements Player {
    /** Track types of the renderers DefaultRenderersFactory builds, in its order. */
    private static final int[] RENDERER_TRACK_TYPES = {C.TRACK_TYPE_VIDEO, C.TRACK_TYPE_AUDIO, C.TRACK_TYPE_TEXT};

    /**
     * Listeners always run on the main looper, unlike ExoPlayer, which uses the looper of the
     * thread that built the player.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final MappingTrackSelector trackSelector;

    private MediaSource mediaSource;
    /** Counts prepares and the release, so an answer from an older source is dropped. */
    private int preparation;
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private int windowIndex;
    private long positionMs;
    private TrackGroupArray trackGroups = TrackGroupArray.EMPTY;

    private SimpleExoPlayer(Builder builder) {
        trackSelector = builder.trackSelector;
    }

    public static final class Builder {
        private MappingTrackSelector trackSelector;

        /**
         * The renderers factory is ignored; no renderers are built.
         */
        public Builder(Context context, RenderersFactory renderersFactory) {
            trackSelector = new DefaultTrackSelector(context, new AdaptiveTrackSelection.Factory());
        }

        public Builder setTrackSelector(MappingTrackSelector trackSelector) {
            this.trackSelector = trackSelector;
            return this;
        }

        public SimpleExoPlayer build() {
            return new SimpleExoPlayer(this);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void addAnalyticsListener(AnalyticsListener listener) {
        // The stand-in produces no analytics events.
    }

    public void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        this.mediaSource = mediaSource;
        if (resetPosition) {
            windowIndex = 0;
            positionMs = 0;
        }
        if (resetState) {
            trackGroups = TrackGroupArray.EMPTY;
        }
        setPlaybackState(STATE_BUFFERING);
        final int thisPreparation = ++preparation;
        new Thread(() -> {
            try {
                TrackGroupArray groups = mediaSource.prepareSource();
                handler.post(() -> onSourcePrepared(thisPreparation, groups));
            } catch (IOException e) {
                handler.post(() -> onSourceError(thisPreparation, e));
            }
        }, "ExoPlayer:Loader").start();
    }

    private void onSourcePrepared(int fromPreparation, TrackGroupArray groups) {
        if (fromPreparation != preparation) {
            return;
        }
        if (groups != trackGroups) {
            trackGroups = groups;
            trackSelector.mapTrackGroups(RENDERER_TRACK_TYPES, groups);
            // Nothing is decoded, so no track is selected.
            TrackSelectionArray selections = new TrackSelectionArray();
            notifyListeners(listener -> listener.onTracksChanged(groups, selections));
        }
        setPlaybackState(STATE_READY);
    }

    private void onSourceError(int fromPreparation, IOException e) {
        if (fromPreparation != preparation) {
            return;
        }
        setPlaybackState(STATE_IDLE);
        ExoPlaybackException error = ExoPlaybackException.createForSource(e);
        notifyListeners(listener -> listener.onPlayerError(error));
    }

    /** Re-prepares the last source after an error; does nothing otherwise. */
    public void retry() {
        if (mediaSource != null && playbackState == STATE_IDLE) {
            prepare(mediaSource, false, false);
        }
    }

    @Override
    public int getPlaybackState() {
        return playbackState;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            int state = playbackState;
            notifyListeners(listener -> listener.onPlayerStateChanged(playWhenReady, state));
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        this.windowIndex = windowIndex;
        // TIME_UNSET asks for the window's default position, its start.
        this.positionMs = positionMs == C.TIME_UNSET ? 0 : positionMs;
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getContentPosition() {
        return positionMs;
    }

    @Override
    public void release() {
        preparation++;
        mediaSource = null;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
    }

    private void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
        boolean playWhenReady = this.playWhenReady;
        notifyListeners(listener -> listener.onPlayerStateChanged(playWhenReady, playbackState));
    }

    private void notifyListeners(Consumer<EventListener> event) {
        handler.post(() -> {
            for (EventListener listener : listeners) {
                event.accept(listener);
            }
        });
    }
}
