// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.mediacodec;

public final class MediaCodecUtil {

    /** Thrown when decoders can't be queried; the stand-in queries none. */
    public static class DecoderQueryException extends Exception {
        private DecoderQueryException(Throwable cause) {
            super(cause);
        }
    }

    private MediaCodecUtil() {
    }
}
