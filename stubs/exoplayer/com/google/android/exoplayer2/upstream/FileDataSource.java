// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.upstream;

public final class FileDataSource implements DataSource {

    /** A plain object: the stand-in sources open their URI themselves. */
    public static final class Factory implements DataSource.Factory {
    }

    private FileDataSource() {
    }
}
