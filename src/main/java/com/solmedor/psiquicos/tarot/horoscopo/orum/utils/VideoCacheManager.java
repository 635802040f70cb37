/*
 * Builds ExoPlayer media sources for remote video URLs, and each one reads through a single
 * process-wide SimpleCache in the cache directory's video_cache folder. The cache is created
 * lazily on the first call and reused afterwards. The method is synchronized, so two first calls
 * at once cannot open two SimpleCache instances over the same folder.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.utils;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/**
 * Streams video notes through one disk cache (100 MB, least recently used evicted), so a replayed
 * note is not downloaded again.
 */
public class VideoCacheManager {
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes; once cached content goes past this, the evictor drops
     * the least recently used spans.
     */
    private static final long MAX_CACHE_BYTES = 100L * 1024 * 1024;
    /**
     * Shared by every call and never released here, so it lives as long as the process.
     */
    private static SimpleCache cache;

    public static synchronized MediaSource buildMediaSource(Context context, String url) {
        if (cache == null) {
            // The application context is used so the static cache holds no reference to the
            // calling activity.
            Context app = context.getApplicationContext();
            cache = new SimpleCache(new File(app.getCacheDir(), "video_cache"),
                    new LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES), new ExoDatabaseProvider(app));
        }
        CacheDataSource.Factory dataSourceFactory = new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory())
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
        // Each call wraps the URL in a new progressive source; only the cache underneath is shared
        // between sources.
        return new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));
    }
}
