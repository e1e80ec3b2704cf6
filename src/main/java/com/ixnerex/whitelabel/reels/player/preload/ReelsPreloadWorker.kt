/*
 * A WorkManager worker that reads the JSON URL list stored in its input data by ReelsPreloadWM. It
 * parses the list with Jackson and hands each URL, in order, to ExoPlayerConfig.preloadResource.
 * Input without the key throws while the worker is constructed.
 */
package com.ixnerex.whitelabel.reels.player.preload

import android.content.Context
import android.net.Uri
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.ixnerex.whitelabel.reels.decoder.JsonMapper
import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.player.ExoPlayerConfig

class ReelsPreloadWorker(
    private val context: Context,
    workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    companion object {
        const val STRING_URI_LIST = "string_uri_list"
    }

    /*
    * The constructor will retrieve the list of url sources from the worker parameters.
    */
    private var stringUriList: String = inputData.getString(STRING_URI_LIST)
        ?: throw IllegalArgumentException("Missing string_uri_list input parameter")

    /*
    * Coroutine worker
    * */

    override suspend fun doWork(): Result {
        return try {
            // The string must be a JSON array of strings; anything else throws and is caught
            // below.
            val uriList = JsonMapper.jacksonMapper.readerForListOf(String::class.java).readValue<List<String>>(stringUriList)

            preCacheVideos(uriList)
            Result.success()
        } catch (e: java.lang.Exception) {
            // Any exception, whether from parsing or from one preload, is logged and ends the run
            // with failure. URLs after that point are skipped, and no backoff retry is requested.
            Log.logHandledException(e)
            Result.failure()
        }
    }

    private suspend fun preCacheVideos(uriList: List<String>?): Unit {

        uriList?.forEach { videoUrl ->

            Log.d("REELS-CACHE", "preCacheVideos :: $videoUrl")

            val uri = Uri.parse(videoUrl)
            // The URLs are handled one after another in this coroutine, in list order.
            ExoPlayerConfig.getInstance(context).preloadResource(uri)
        }
    }
}
