// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {

    /** Makes selections; the stand-in selects nothing, so no member is asked of it. */
    interface Factory {
    }
}
