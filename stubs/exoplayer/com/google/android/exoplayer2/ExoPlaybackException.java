// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * A playback failure. The stand-in has no renderers, so only source errors are ever created.
 */
public final class ExoPlaybackException extends Exception {
    public static final int TYPE_SOURCE = 0;
    public static final int TYPE_RENDERER = 1;

    public final int type;

    private ExoPlaybackException(int type, Throwable cause) {
        super(cause);
        this.type = type;
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(TYPE_SOURCE, cause);
    }

    /**
     * Unlike ExoPlayer, the type is not checked first.
     */
    public IOException getSourceException() {
        return (IOException) getCause();
    }

    public Exception getRendererException() {
        return (Exception) getCause();
    }
}
