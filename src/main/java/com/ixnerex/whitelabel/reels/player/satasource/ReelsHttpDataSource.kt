/*
 * Wraps ExoPlayer's default HTTP source so the reels player gets its own data source type, with
 * every call delegated through Kotlin class delegation.
 */
package com.ixnerex.whitelabel.reels.player.satasource

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource

/**
 * HTTP source of the reel videos: the requests go through ExoPlayer's DefaultHttpDataSource with
 * the user agent, default headers and redirect setting given to the [Factory].
 */
class ReelsHttpDataSource private constructor(upstream: HttpDataSource) : HttpDataSource by upstream {

    /**
     * Every setter forwards to one DefaultHttpDataSource.Factory, so settings made before
     * createDataSource apply to each source created afterwards.
     */
    class Factory : HttpDataSource.Factory {

        private val upstreamFactory = DefaultHttpDataSource.Factory()

        fun setUserAgent(userAgent: String?): Factory = apply {
            upstreamFactory.setUserAgent(userAgent)
        }

        override fun setDefaultRequestProperties(defaultRequestProperties: Map<String, String>): Factory = apply {
            upstreamFactory.setDefaultRequestProperties(defaultRequestProperties)
        }

        fun setAllowCrossProtocolRedirects(allowCrossProtocolRedirects: Boolean): Factory = apply {
            upstreamFactory.setAllowCrossProtocolRedirects(allowCrossProtocolRedirects)
        }

        /**
         * Each call wraps a freshly created upstream source.
         */
        override fun createDataSource(): ReelsHttpDataSource = ReelsHttpDataSource(upstreamFactory.createDataSource())
    }
}
