/*
 * Shares a reel by turning it into a shortened dynamic link and opening the system share chooser
 * with it. shareReels removes the offset parameter from the reel's apiServiceUrl and lets
 * ShareReelsUriAdapter build the share URI from the reel, originalUri and that URL. It then passes
 * the URI and the reel's social metadata to DynamicLinkGenerator. The generator's success callback
 * goes to onDynamicLinkGenerated, which launches the chooser. Its error callback goes to
 * onDynamicLinkGeneratorFails, which only logs. Without an originalUri nothing is shared.
 */
package com.ixnerex.whitelabel.reels.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.dynamiclink.DynamicLinkGenerator
import com.ixnerex.whitelabel.commons.utils.ShareUtils
import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.model.ReelsDto
import com.ixnerex.whitelabel.reels.share.urigenerator.ShareReelsUriAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareReelController(
    private val originalUri: Uri?,
    private val shareReelsUriAdapter: ShareReelsUriAdapter,
    private val dynamicLinkGenerator: DynamicLinkGenerator,
    private val shareUtils: ShareUtils,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ReelShareController {

    override suspend fun shareReels(reel: ReelsDto, context: Context) {
        withContext(dispatcher) {
            // A null originalUri ends the share silently, with nothing logged; after this check
            // originalUri is smart-cast to non-null.
            originalUri ?: return@withContext
            val apiServiceUrlWithoutOffset = deleteOffsetParam(reel.apiServiceUrl, OFFSET)
            val newUriForShare = shareReelsUriAdapter.generateNewUri(reel, originalUri, apiServiceUrlWithoutOffset)

            dynamicLinkGenerator.generateShortLink(
                success = { generatedUri ->
                    onDynamicLinkGenerated(generatedUri, context)
                },
                error = { exception ->
                    onDynamicLinkGeneratorFails(exception)
                },
                uri = newUriForShare,
                socialMetadata = shareReelsUriAdapter.generateSocialMetaData(reel)
            )
        }
    }

    /**
     * Splits on '&', drops pieces starting with "param=", and rejoins. "/reels?page=2&offset=10"
     * becomes "/reels?page=2", but in "/reels?offset=10" the first piece starts with the path and
     * is kept; a null input gives null.
     */
    private fun deleteOffsetParam(uri: String?, param: String): String? {
        val list = uri?.split("&")?.toMutableList()
        list?.removeIf { it.startsWith("$param=") }
        return list?.joinToString("&")
    }

    internal fun onDynamicLinkGenerated(dynamicLink: Uri, context: Context) {
        val shareIntent =
            shareUtils.createShareTextContentIntent("", content = dynamicLink.toString())
        // Broadcast delivered back to this app once the user picks a share target
        val shareActionIntent = Intent(SHARE_ACTION).apply {
            // Limiting the broadcast to this package means only this app receives it, and the link
            // in data identifies which reel was shared.
            setPackage(context.packageName)
            data = dynamicLink
        }
        shareUtils.sendShareIntent(
            context = context,
            intent = shareIntent,
            chooserTitle = context.getString(R.string.wl_share_create_chooser_title),
            chooserIntentAction = shareActionIntent
        )
    }

    internal fun onDynamicLinkGeneratorFails(exception: Exception) {
        // Failures are logged and reported as handled exceptions; the user gets no share sheet and
        // no message.
        Log.e(
            TAG,
            "Android Shortener fails ::: " + exception.message
        )
        Log.logHandledException(exception)
    }

    companion object {
        private const val TAG = "ShareReelController"
        private const val OFFSET = "offset"
        private const val SHARE_ACTION = "com.ixnerex.whitelabel.action.SHARE_ACTION"
    }
}
