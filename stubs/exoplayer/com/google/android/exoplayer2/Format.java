// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2;

/** A track's format; the stand-in knows only its id and MIME type. */
public final class Format {
    public final String id;
    public final String sampleMimeType;

    private Format(String id, String sampleMimeType) {
        this.id = id;
        this.sampleMimeType = sampleMimeType;
    }

    public static Format createSampleFormat(String id, String sampleMimeType) {
        return new Format(id, sampleMimeType);
    }
}
