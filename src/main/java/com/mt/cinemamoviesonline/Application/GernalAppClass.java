/*
 * Sets up process-wide services when the app starts and supplies ExoPlayer factories to the rest
 * of the app. onCreate configures the shared image loader, builds the HTTP user agent and reads
 * the stored ad settings. When the configured ad source names AdMob or Google, it copies the
 * stored open-ad id into AppConstants and creates an AppOpenManager. Playback data flows through
 * createDataSourceFactory: an HTTP factory carrying the user agent, wrapped by a default factory,
 * wrapped again by a cache reader over one SimpleCache in a downloads folder. The cache, its
 * database provider and its directory are each created on first use and then reused.
 */
package com.mt.cinemamoviesonline.Application;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.mt.cinemamoviesonline.datamodel.BannerConfig;
import com.mt.cinemamoviesonline.global.AppConstants;
import com.mt.cinemamoviesonline.utilities.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;

public class GernalAppClass extends Application {
    protected String userAgent;
    private DatabaseProvider databaseProvider;
    private File downloadDirectory;
    private Cache downloadCache;
    private BannerConfig adsSettings;

    /**
     * FLAG_IGNORE_CACHE_ON_ERROR makes a request that hits a cache read error continue from
     * upstream instead of failing.
     */
    protected static CacheDataSourceFactory createCacheDataSourceFactory(DataSource.Factory upstreamFactory, Cache cache) {
        // Reads are served from the cache where it holds the data (through a plain file source),
        // else from the upstream source; with no write sink the cache is only read, never filled.
        return new CacheDataSourceFactory(cache, upstreamFactory, new FileDataSource.Factory(), null, CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }

    /**
     * Called in this class only from the synchronized createDownloadCache, so one provider is
     * built and reused.
     */
    private DatabaseProvider createDatabaseProvider() {
        if (this.databaseProvider == null)
            this.databaseProvider = new ExoDatabaseProvider(this);
        return this.databaseProvider;
    }

    private File getDownloadDirectory() {
        // The assignment inside the condition tries the app's external files directory first and
        // falls back to internal storage when that returns null, for example when external storage
        // is not mounted. The result is cached for later calls.
        if (this.downloadDirectory == null && (
                this.downloadDirectory = getExternalFilesDir(null)) == null)
            this.downloadDirectory = getFilesDir();
        return this.downloadDirectory;
    }

    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        builder.threadPriority(3);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator());
        // 52428800 bytes is 50 MiB (50 × 1024 × 1024) of on-disk image cache, and files are named
        // by the MD5 hash of the image URI.
        builder.diskCacheSize(52428800);
        builder.tasksProcessingOrder(QueueProcessingType.FIFO);
        ImageLoader.getInstance().init(builder.build());
    }

    public DataSource.Factory createDataSourceFactory() {
        // This uses userAgent, which is set in onCreate, so callers must wait until the
        // application has been created.
        return createCacheDataSourceFactory(new DefaultDataSourceFactory(this, createHttpDataSourceFactory()), createDownloadCache());
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This must run in attachBaseContext, before onCreate, so classes in secondary dex files
        // can be loaded by later startup code.
        MultiDex.install(base);
    }

    public HttpDataSource.Factory createHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(this.userAgent);
    }

    public RenderersFactory createRenderersFactory(boolean useExtensions) {
        int extensionMode = DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        // isPreferExtensionRenderer returns false here, so the mode stays OFF. If a subclass
        // overrides it to return true, useExtensions=true gives PREFER and false gives ON.
        if (isPreferExtensionRenderer())
            extensionMode = useExtensions ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON;
        return new DefaultRenderersFactory(this).setExtensionRendererMode(extensionMode);
    }

    /**
     * Synchronized because SimpleCache allows only one instance per folder, so callers on
     * different threads must share this one. NoOpCacheEvictor never evicts entries by size.
     */
    protected synchronized Cache createDownloadCache() {
        if (this.downloadCache == null) {
            File file = new File(getDownloadDirectory(), "downloads");
            this.downloadCache = new SimpleCache(file, new NoOpCacheEvictor(), createDatabaseProvider());
        }
        return this.downloadCache;
    }

    public void onCreate() {
        super.onCreate();
        initImageLoader(getApplicationContext());
        this.userAgent = Util.getUserAgent(this, "ExoPlayerDemo");
        this.adsSettings = AppUtils.getObjectPreference(this, AppConstants.AdsensePrefsName, "adsensaccess", BannerConfig.class);
        // The settings may be absent from preferences. The match is case-insensitive, so a name
        // like "AdMob" lowercases to "admob" and matches.
        if (this.adsSettings != null && this.adsSettings.getName() != null) {
            String source = this.adsSettings.getName().toLowerCase();
            if (source.contains("admob") || source.contains("google")) {
                String openAdId = AppUtils.getStringPreference(this, AppConstants.AdsensePrefsName, AppConstants.OpenAdIdKey);
                // Set before the manager is created, since its loadAd reads this field.
                AppConstants.admobOpenAdId = openAdId;
                new AppOpenManager(this);
            }
        }
    }

    public boolean isPreferExtensionRenderer() {
        return false;
    }
}
