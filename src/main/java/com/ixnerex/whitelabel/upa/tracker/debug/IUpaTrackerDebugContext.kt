/*
 * Debug hooks for HTTP interceptors, an id override and a sandbox header flag; every default does
 * nothing or returns null or false.
 */
package com.ixnerex.whitelabel.upa.tracker.debug

import android.content.Context
import okhttp3.Interceptor

interface IUpaTrackerDebugContext {
    fun getHermesDebugHttpClientInterceptors(context: Context): List<Interceptor>? = null
    fun getUpaIdMock(context: Context): String? = null
    fun saveUpaIdMock(context: Context, upaIdMock: String?) {}
    fun isHermesSandBoxHeaderEnabled(context: Context): Boolean = false
    fun saveHermesSandBoxHeaderEnabled(context: Context, value: Boolean) {}
}
