// Stand-in for ExoPlayer 2.11, not served in that version (only 2.14+): only the members the app calls.
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.database.DatabaseProvider;

import java.io.File;

/** A plain object that creates its folder, as the real cache does; nothing is stored in it. */
public final class SimpleCache implements Cache {

    public SimpleCache(File cacheDir, CacheEvictor evictor, DatabaseProvider databaseProvider) {
        // A folder already in use is accepted, unlike the library, which throws.
        cacheDir.mkdirs();
    }
}
