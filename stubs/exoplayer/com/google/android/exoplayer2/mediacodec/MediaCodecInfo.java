// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.mediacodec;

/** A decoder's description; the stand-in uses no decoders, so none is ever made. */
public final class MediaCodecInfo {
    public final String name;

    private MediaCodecInfo(String name) {
        this.name = name;
    }
}
