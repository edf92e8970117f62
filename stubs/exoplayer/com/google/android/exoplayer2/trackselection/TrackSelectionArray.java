// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.trackselection;

/** The selections made for each renderer; the stand-in player makes none. */
public final class TrackSelectionArray {
    public final int length;

    public TrackSelectionArray(TrackSelection... trackSelections) {
        // Only the count is kept, unlike the library, which also keeps the selections.
        this.length = trackSelections.length;
    }
}
