/*
 * Runs the in-app review flow as soon as the activity is created, then finishes itself.
 * innerOnCreate calls requestAppReview, which first requests a ReviewInfo and, only if that
 * succeeds, launches the review flow with it. The launch outcome goes to onSuccessCase or
 * onErrorCase; each records a tracker entry and then calls finish.
 */
package com.ixnerex.whitelabel.commons.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.AbstractActivity
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task

class AppReviewTransparentActivity : AbstractActivity() {

    /**
     * This is resolved from the application-wide services when the activity object is constructed,
     * which happens before innerOnCreate runs.
     */
    val exceptionTracker: ExceptionTracker =
        AbstractApplication.getInstance().applicationServices.exceptionTracker

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an
         * activity.
         */
        fun getIntent(context: Context): Intent =
            Intent(context, AppReviewTransparentActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        requestAppReview(this)
        // The activity finishes from the completion listeners, once the review flow has ended.
    }

    private fun requestAppReview(activity: Activity) {
        exceptionTracker.trackBreadcrumb("AppReview: Attempting to request user inApp Review")
        val manager = ReviewManagerFactory.create(activity)
        // Both failure points, the request and the launch, route to onErrorCase, which logs
        // a warning, finishes the activity and never retries.
        manager.requestReviewFlow().addOnCompleteListener { task: Task<ReviewInfo> ->
            if (!task.isSuccessful) {
                onErrorCase(task.exception)
                return@addOnCompleteListener
            }
            val reviewInfo = task.result
            // The launch needs the ReviewInfo from the completed request, so it can only be made
            // inside this listener.
            val flow = manager.launchReviewFlow(this, reviewInfo)
            flow.addOnFailureListener { onErrorCase(it) }
            flow.addOnSuccessListener { onSuccessCase() }
        }
    }

    private fun onSuccessCase() {
        exceptionTracker.trackBreadcrumb("AppReview: Completed LaunchReviewFlow")
        finish()
    }

    /**
     * A null exception still produces a warning, so every failed attempt leaves a log entry.
     */
    private fun onErrorCase(exception: Exception?) {
        if (exception != null) {
            exceptionTracker.logWarningException("AppReview: ${exception.message}", exception)
        } else {
            exceptionTracker.logWarningException("AppReview: unknown error on LaunchReviewFlow, no exception")
        }
        finish()
    }
}
