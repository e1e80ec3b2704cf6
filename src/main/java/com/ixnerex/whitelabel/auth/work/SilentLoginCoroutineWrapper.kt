/*
 * Turns the auth callback into a WorkManager result. A success or failure callback logs a
 * breadcrumb and then completes the shared deferred with Result.success or Result.failure. The
 * first completion wins, because later complete calls on a CompletableDeferred have no effect.
 */
package com.ixnerex.whitelabel.auth.work

import androidx.work.ListenableWorker
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.auth.tracking.NewRelicNotifier
import kotlinx.coroutines.CompletableDeferred

class SilentLoginCoroutineWrapper :
    AwaitableListener<ListenableWorker.Result>,
    BasicAuthCallback<UserSession> {

    override val result = CompletableDeferred<ListenableWorker.Result>()

    override fun onSuccess(data: UserSession?) {
        NewRelicNotifier.get().trackBreadcrumb("SilentLogin", mapOf("message" to "work finish successfully"))
        result.complete(ListenableWorker.Result.success())
    }

    override fun onFailure(error: Throwable?) {
        NewRelicNotifier.get().trackBreadcrumb("SilentLogin", mapOf("message" to "work finish with error"))
        result.complete(ListenableWorker.Result.failure())
    }

    /**
     * Leaves the deferred incomplete, so a caller awaiting it ends only by timeout.
     */
    override fun onDismiss() {}
}
