/*
 * Page JavaScript reaches this bridge under INTERFACE_NAME and passes postMessage a JSON string
 * holding "name" and optional "parameters". The parameters are turned into a Bundle and sent with
 * the name to WebKit.firebaseAnalytics.sendEvent. A bad name or bad parameters are logged through
 * WebKit.exceptionTracker as warnings and not rethrown.
 */
package com.ixnerex.webkit

import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface

import com.ixnerex.webkit.config.WebKit

import org.json.JSONException
import org.json.JSONObject

class WebKitFirebaseJavaScriptInterface {

    @JavascriptInterface
    @Throws(JSONException::class)
    fun postMessage(jsonParams: String) {
        // This parse is outside the try, so malformed top-level JSON leaves postMessage as a
        // JSONException instead of being logged.
        val json = JSONObject(jsonParams)
        try {
            val name = json.getString("name")
            // When "parameters" is a JSON object, optString returns its text, which bundleFromJson
            // parses again; when it is missing, the empty string gives an empty Bundle.
            val rawParameters = json.optString("parameters", "")
            val parameters = bundleFromJson(rawParameters)
            // getString turns a JSON null into the text "null", so both a null name and the
            // literal "null" are logged and not sent.
            if (name != "null") {
                WebKit.firebaseAnalytics.sendEvent(name, parameters)
            } else {
                WebKit.exceptionTracker.logWarningException("Failed to track event to Firebase. Name cannot be null.")
            }
        } catch (e: JSONException) {
            WebKit.exceptionTracker.logWarningException("Failed to track event to Firebase", e)
        }
    }

    private fun bundleFromJson(json: String): Bundle {
        if (TextUtils.isEmpty(json)) {
            return Bundle()
        }

        return try {
            val jsonObject = JSONObject(json)
            val bundle = Bundle()
            jsonObject.keys().forEach { key ->
                val value = jsonObject[key]
                // Only String, Int and Double values are copied, e.g. {"a":1,"b":2.5,"c":true}
                // gives Int a, Double b and a warning for c; integers too large for Int also get a
                // warning.
                when (value) {
                    is String -> bundle.putString(key, value)
                    is Int -> bundle.putInt(key, value)
                    is Double -> bundle.putDouble(key, value)
                    else -> WebKit.exceptionTracker.logWarningException("Value for key $key not one of [String, Integer, Double].")
                }
            }
            bundle
        } catch (e: JSONException) {
            WebKit.exceptionTracker.logWarningException("Failed to parse JSON, returning empty Bundle.", e)
            return Bundle()
        }
    }

    companion object {
        const val INTERFACE_NAME = "FirebaseAnalyticsWebInterface"
    }
}
