/*
 * Builds and tracks looping ExoPlayer instances for reels, all reading media through one shared
 * on-disk cache. A process-wide singleton owns a SimpleCache in the reels_media cache folder, an
 * HTTP data source factory behind a CacheDataSource factory, and one renderers factory shared by
 * every player. Each player streams a single MP4 progressive source through that cache.
 * preloadResource writes the head of a resource into the same cache, so a later player can serve
 * those bytes from disk. Every player created is recorded in a companion list until
 * releaseExoPlayers releases it and empties the list.
 */
package com.ixnerex.whitelabel.reels.player

import android.content.Context
import android.net.Uri
import java.io.File

import com.ixnerex.whitelabel.commons.utils.UserAgent
import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.player.errorhandling.ReelsLoadErrorHandlingPolicy
import com.ixnerex.whitelabel.reels.player.preload.ReelsCacheListener
import com.ixnerex.whitelabel.reels.player.preload.ReelsCacheWriterListener
import com.ixnerex.whitelabel.reels.player.satasource.ReelsHttpDataSource
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ExoPlayerConfig private constructor(context: Context) {
    companion object {

        /**
         * Eviction limit: 20 × 1024 × 1024 = 20,971,520 bytes. Past it, the least recently used
         * cached spans are dropped.
         */
        private const val cacheSize = 20L * 1024 * 1024
        private const val preLoadStartPositionMs = 0L
        private const val preLoadEndPositionMs = 4_000L
        /**
         * The list lives in the companion, so it is shared across the process.
         * createExoPlayerInstance fills it and only releaseExoPlayers empties it.
         */
        private val exoPlayers = mutableListOf<ExoPlayer>()

        @Volatile
        private var instance: ExoPlayerConfig? = null

        /**
         * Double-checked locking means only the first caller's context builds the instance, and
         * later contexts are ignored. A single instance also keeps one SimpleCache on the folder,
         * which the library does not allow two instances to share.
         */
        fun getInstance(context: Context) =
            instance ?: synchronized(this) {
                instance ?: ExoPlayerConfig(context).also { instance = it }
            }

        fun releaseExoPlayers() {
            exoPlayers.forEach {
                Log.d("releaseExoPlayers", "::: $it")
                it.release()
            }
            exoPlayers.clear()
        }
    }

    private var leastRecentlyUsedCache = LeastRecentlyUsedCacheEvictor(cacheSize)
    private var exoplayerDatabaseProvider = StandaloneDatabaseProvider(context.applicationContext)
    private val userAgent = UserAgent.buildUserAgent()
    private val cache: SimpleCache
    private val renderersFactory: DefaultRenderersFactory
    private val dataSourceFactory = ReelsHttpDataSource
        .Factory()
        .setUserAgent(userAgent)
        .setDefaultRequestProperties(mapOf("Accept-Charset" to "UTF-8"))
        .setAllowCrossProtocolRedirects(true)

    internal val cacheDataSourceFactory: CacheDataSource.Factory

    init {
        cache = SimpleCache(
            File(context.cacheDir, "reels_media"),
            leastRecentlyUsedCache,
            exoplayerDatabaseProvider
        )
        cache.addListener("ReelsCacheListener", ReelsCacheListener())
        // Reads check the cache first. On a miss they fall back to the configured HTTP source and
        // write the fetched data into the cache.
        cacheDataSourceFactory =
            CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(dataSourceFactory)
        renderersFactory = DefaultRenderersFactory(context)
            .forceEnableMediaCodecAsynchronousQueueing()
    }

    private fun getMediaSource(
        uri: Uri?,
        sourceType: Int?
    ): MediaSource {
        val mediaItem: MediaItem = MediaItem.Builder()
            .setUri(uri)
            .setMimeType("video/mp4")
            .build()

        val progressiveMediaSourceFactory = ProgressiveMediaSource.Factory(
            cacheDataSourceFactory
        ).setLoadErrorHandlingPolicy(ReelsLoadErrorHandlingPolicy())

        return ConcatenatingMediaSource(progressiveMediaSourceFactory.createMediaSource(mediaItem))

    }

    fun createExoPlayerInstance(
        context: Context,
        uri: Uri,
        listener: Player.Listener,
        sourceType: Int? = null
    ): ExoPlayer {
        val loadControl = DefaultLoadControl()
        val trackSelector = DefaultTrackSelector(context)

        // Each player gets its own load control and track selector but shares the renderers
        // factory built in init.
        return ExoPlayer.Builder(context, renderersFactory)
            .setLoadControl(loadControl)
            .setTrackSelector(trackSelector)
            .build()
            .apply {
                setMediaSource(getMediaSource(uri, sourceType))
                addListener(listener)
                // The clip loops forever. prepare starts buffering, and with zero volume and
                // playWhenReady left at its default, the player stays silent and paused until
                // something else changes that.
                repeatMode = Player.REPEAT_MODE_ALL
                prepare()
                volume = 0f
                exoPlayers.add(this)
            }

    }

    suspend fun preloadResource(uri: Uri) {
        // CacheWriter.cache blocks until the range is stored, so it runs on the IO dispatcher. An
        // IOException it throws propagates to the caller.
        withContext(Dispatchers.IO) {
            // Requests bytes 0 through 3,999 of the resource, since DataSpec position and length
            // count bytes.
            val dataSpec = DataSpec.Builder()
                .setUri(uri)
                .setPosition(preLoadStartPositionMs)
                .setLength(preLoadEndPositionMs)
                .build()
            val dataSource = cacheDataSourceFactory.createDataSource()

            CacheWriter(dataSource, dataSpec, null, ReelsCacheWriterListener(uri.toString())).cache()
        }
    }
}
