/*
 * Preloads widget images in the background through WorkManager. The companion's doWork enqueues a
 * one-time request that runs only with a network connection, passing any extra URLs as a JSON
 * string in the input data. The worker's doWork then collects the image lists of every entry in
 * the default widget model and appends the decoded extra URLs. Finally it asks ImageLoader to
 * cache each URL.
 */
package com.ixnerex.whitelabel.widget.utils

import android.content.Context
import android.util.Log

import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.WorkerParameters

import com.ixnerex.whitelabel.widget.model.DefaultWidgetDto
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class WidgetImagePreloaderWorker(
        private val context: Context,
        workerParameters: WorkerParameters
) : CoroutineWorker(context, workerParameters) {

    override suspend fun doWork(): Result {
        Log.d("Widget", MESSAGE)
        val serializedImageList = inputData.getString(IMAGE_LIST)
        val type = object : TypeToken<List<String>>() {}.type
        // Gson returns null when no list was passed, and the isNullOrEmpty check below handles
        // that case.
        val imageList: List<String>? = Gson().fromJson(serializedImageList, type)
        val imageUrlList = mutableListOf<String>()
        // Default model URLs come first. Duplicates between the two sources are not removed, so
        // the same URL may be requested twice.
        DefaultWidgetDto.model.widgetContent?.entries?.let {
            for (entry in it) {
                entry.value.imageList?.let { imageList ->
                    imageUrlList.addAll(imageList)
                }
            }
        }

        if (!imageList.isNullOrEmpty()) {
            imageUrlList.addAll(imageList)
        }

        Log.d("Widget", "Preloading imageUrlList :: $imageUrlList")

        for (url in imageUrlList) {
            // A failure on one URL is logged, and the loop moves on to the next one.
            try {
                ImageLoader.preloadImage(context, url)
            } catch (exception: Exception) {
                Log.d("Widget", "Error trying to preload images")
            }
        }
        // Returns success regardless of individual preload failures, so WorkManager does not retry
        // the work.
        return Result.success()
    }

    companion object {

        const val MESSAGE = "preloading image"
        const val IMAGE_LIST = "widget_image_list"

        private val constraints: Constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        /**
         * Each call enqueues a new, separate request rather than unique work, so repeated calls
         * queue separate runs.
         */
        fun doWork(context: Context, imageUrlList: List<String>? = null) =
                WorkManager.getInstance(context).run {
                    Log.d("Widget", "enqueue preload image work with images :: $imageUrlList")
                    enqueue(preloadImageWorkRequest(imageUrlList))
                }

        private fun preloadImageWorkRequest(
                imageUrlList: List<String>?
        ): WorkRequest {
            val oneTimeWorkRequest =
                    OneTimeWorkRequest.Builder(WidgetImagePreloaderWorker::class.java)
                            .setConstraints(constraints)

            // A null or empty list leaves the input data unset, and the worker then loads only the
            // default model's images.
            imageUrlList?.let {
                if (imageUrlList.isNotEmpty()) {
                    val data = Data.Builder()
                    val serializedImageList = Gson().toJson(imageUrlList)
                    data.putString(
                            IMAGE_LIST,
                            serializedImageList
                    )
                    oneTimeWorkRequest.setInputData(data.build())
                }
            }

            return oneTimeWorkRequest.build()
        }
    }
}
