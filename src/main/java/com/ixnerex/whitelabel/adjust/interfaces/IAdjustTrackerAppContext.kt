/*
 * Contract an implementer fulfils to supply the Application, an AdjustEnvironment, an app token
 * and secret, open-app and user-login event tokens, and a UPA id.
 */
package com.ixnerex.whitelabel.adjust.interfaces

import android.app.Application

import com.ixnerex.whitelabel.adjust.init.AdjustAppSecret
import com.ixnerex.whitelabel.adjust.init.AdjustEnvironment

interface IAdjustTrackerAppContext {

    fun applicationContext(): Application

    fun environment(): AdjustEnvironment

    fun adjustAppToken(): String

    fun adjustAppSecret(): AdjustAppSecret

    fun adjustOpenAppEventToken(): String

    fun adjustUserLoginEventToken(): String

    fun upaId(): String
}
