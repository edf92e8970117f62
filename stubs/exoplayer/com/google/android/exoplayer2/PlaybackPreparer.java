// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2;

/** Prepares playback again when the user asks to play while the player is idle (e.g. after an error). */
public interface PlaybackPreparer {
    void preparePlayback();
}
