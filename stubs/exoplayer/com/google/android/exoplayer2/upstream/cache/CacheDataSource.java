// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSource implements DataSource {

    /** Bypasses the cache for the rest of a read once reading from it fails. */
    public static final int FLAG_IGNORE_CACHE_ON_ERROR = 1 << 1;

    /** Cache events; the stand-in sends none. */
    public interface EventListener {
    }

    private CacheDataSource() {
    }
}
