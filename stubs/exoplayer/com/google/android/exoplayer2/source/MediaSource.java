// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.source;

import java.io.IOException;

public interface MediaSource {

    /**
     * Stand-in hook for the real source and period preparation: opens the media and returns its
     * track groups, or throws when it can't be loaded. The player calls it on its loader thread.
     */
    TrackGroupArray prepareSource() throws IOException;
}
