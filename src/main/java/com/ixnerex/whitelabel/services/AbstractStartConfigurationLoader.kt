/*
 * Records the remote config fetch time at the start of each batch so that later calls can tell
 * whether it has changed, then runs the actions in order. A failing action is logged as a warning
 * and the next one still runs; only a cancellation that is not a timeout stops the batch.
 */
package com.ixnerex.whitelabel.services

import com.ixnerex.whitelabel.commons.services.StartLoader
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

typealias SuspendableStartLoaderAction = suspend () -> Unit

/**
 * Provides common logic for StartLoader implementations that require serialized access.
 * All loaders passed to [executeLoaders] run one after another on the IO dispatcher, guarded by a mutex
 * shared by every instance.
 */
abstract class AbstractStartConfigurationLoader(
    protected val remoteConfig: RemoteConfig,
    protected val exceptionTracker: ExceptionTracker
) : StartLoader {
    /**
     * Compares against the value recorded by the last executeLoaders run; the start value of -1
     * means any non-negative fetch time counts as updated before the first run.
     */
    protected fun wasRemoteConfigUpdated(): Boolean = remoteConfig.remoteConfigFetchTime > lastRemoteConfigFetchTime

    private var isCompleted = false

    override fun isLoadCompleted() = isCompleted

    suspend fun executeLoaders(loaders: List<SuspendableStartLoaderAction>) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                lastRemoteConfigFetchTime = remoteConfig.remoteConfigFetchTime
                for (loader in loaders) {
                    try {
                        loader()
                    } catch (te: TimeoutCancellationException) {
                        // Coroutine timeout, should noop
                    } catch(e: CancellationException) {
                        // Timeouts are a subtype and are caught just above; other cancellations
                        // must propagate so the caller's coroutine stops.
                        throw e
                    } catch (e: Exception) {
                        exceptionTracker.logWarningException("Exception in start loader", e)
                    }
                }
            }
        }
        // Reached only when no cancellation escaped the batch.
        isCompleted = true
    }

    companion object {
        private val mutex = Mutex()
        private var lastRemoteConfigFetchTime: Long = -1
    }
}
