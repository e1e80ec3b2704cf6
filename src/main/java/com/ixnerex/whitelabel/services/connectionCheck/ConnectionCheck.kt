/*
 * Declares a single check for whether the device has internet connectivity.
 */
package com.ixnerex.whitelabel.services.connectionCheck

import android.content.Context

interface ConnectionCheck {

    fun isInternetAvailable(context: Context): Boolean

}
