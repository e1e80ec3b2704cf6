package com.ixnerex.whitelabel.services

/**
 * Each action runs under the shared mutex inside executeLoaders.
 */
typealias SuspendableStartLoaderAction = suspend () -> Unit
