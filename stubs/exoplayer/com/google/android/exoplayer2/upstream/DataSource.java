// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.upstream;

/** Reads media data; the stand-in sources open their URI themselves, so no member is asked of it. */
public interface DataSource {

    interface Factory {
    }
}
