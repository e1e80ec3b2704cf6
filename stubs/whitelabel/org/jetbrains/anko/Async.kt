// Stand-in for anko-commons' doAsync/uiThread: runs a block on a background executor and posts UI blocks to the main Looper.
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Holds the receiver of [doAsync] weakly, so a background task does not keep it alive.
 */
class AsyncContext<T>(val weakRef: WeakReference<T>)

private val backgroundExecutor: ExecutorService = Executors.newCachedThreadPool { runnable ->
    Thread(runnable, "doAsync").apply { isDaemon = true }
}

private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * Runs [task] on a background thread. An exception the task throws is logged and ends up in the
 * returned Future.
 */
fun <T> T.doAsync(task: AsyncContext<T>.() -> Unit): Future<Unit> {
    val context = AsyncContext(WeakReference(this))
    return backgroundExecutor.submit<Unit> {
        try {
            context.task()
        } catch (t: Throwable) {
            Log.e("doAsync", "Background task failed", t)
            throw t
        }
    }
}

/**
 * Runs [f] with the receiver of [doAsync] on the main thread: at once when called there, otherwise
 * posted to the main Looper. Returns false, and runs nothing, when the receiver is gone.
 */
fun <T> AsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    if (Looper.myLooper() == Looper.getMainLooper()) {
        f(ref)
    } else {
        mainHandler.post { f(ref) }
    }
    return true
}
