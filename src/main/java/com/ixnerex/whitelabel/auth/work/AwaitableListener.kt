/*
 * Lets a callback-style listener be suspended on, waiting on the IO dispatcher until result
 * completes or timeMillis passes.
 */
package com.ixnerex.whitelabel.auth.work

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

interface AwaitableListener<T> {
    val result: CompletableDeferred<T>

    suspend fun await(timeMillis: Long): T =
        withTimeout(timeMillis) {
            withContext(Dispatchers.IO) { result.await() }
        }
}
