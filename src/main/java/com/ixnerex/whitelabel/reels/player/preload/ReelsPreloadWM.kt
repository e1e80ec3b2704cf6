/*
 * Schedules background pre-caching of reel videos through WorkManager. preloadReels gathers the
 * non-null video URLs, serialises them to a JSON string and passes it as input data to
 * ReelsPreloadWorker. It then enqueues one request under a fixed unique name, and that request
 * runs only with a network connection. A single process-wide instance from getInstance holds the
 * WorkManager.
 */
package com.ixnerex.whitelabel.reels.player.preload

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.ixnerex.whitelabel.reels.decoder.JsonMapper
import com.ixnerex.whitelabel.reels.logs.Log
import com.ixnerex.whitelabel.reels.model.ReelsDto
import java.util.concurrent.TimeUnit

internal class ReelsPreloadWM private constructor(context: Context) : ReelsPreloadWorkerManager {

    private val workManager = WorkManager.getInstance(context)

    override fun preloadReels(reelList: List<ReelsDto>) {
        // Reels without a videoUrl are dropped. An empty result still enqueues work carrying an
        // empty JSON list.
        val uriList : List<String> = reelList.flatMap {
            listOfNotNull(it.videoUrl)
        }
        val stringUriList = JsonMapper.toJson(uriList)

        Log.d("REELS_PRELOAD", "UriList ::: $stringUriList")

        val workDataBuilder = Data.Builder()
            .putString(ReelsPreloadWorker.STRING_URI_LIST, stringUriList)
            .build()

        val workerConstraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Backoff starts at BACKOFF_DELAY, 30 seconds, and doubles on each retry.
        val preloadWorkRequest = OneTimeWorkRequest.Builder(ReelsPreloadWorker::class.java)
            .setConstraints(workerConstraints)
            .setInputData(workDataBuilder)
            .setBackoffCriteria(
                BackoffPolicy.EXPONENTIAL,
                BACKOFF_DELAY.toLong(),
                TimeUnit.SECONDS
            )
            .build()

        // Because of KEEP, calling this while an earlier batch is still pending or running
        // discards the new URL list, so those reels are not preloaded by this call.
        val workContinuation = workManager.beginUniqueWork(
            WORKER_TAG,
            /*
            * KEEP will continue to execute the ongoing work
            * and discard the new work request with the same unique work name
            */
            ExistingWorkPolicy.KEEP,

            preloadWorkRequest
        )
        workContinuation.enqueue()
    }

    companion object {

        @Volatile
        private var instance: ReelsPreloadWM? = null

        /**
         * Double-checked locking: the volatile field lets other threads see the finished instance.
         * Only the context from the first call is kept; contexts passed later are ignored.
         */
        fun getInstance(context: Context): ReelsPreloadWM {
            return instance ?: synchronized(this) {
                return instance ?: ReelsPreloadWM(context).also {
                    instance = it
                }
            }
        }

        private const val BACKOFF_DELAY = 30
        private const val WORKER_TAG = "ReelsPreloadWorkerManager"
    }
}
