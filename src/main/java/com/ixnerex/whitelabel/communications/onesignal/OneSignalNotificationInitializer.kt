/*
 * Sets up OneSignal push messaging for one user and sends notification taps into the app. init
 * first gives the SDK the context and app id, then tags the device, links it to upaId as the
 * external user id, asks for push permission and registers the open handler. When a notification
 * is tapped, its launch URL is opened as a deep link.
 */
package com.ixnerex.whitelabel.communications.onesignal

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal

object OneSignalNotificationInitializer {
    private const val SCHEME_APP = "android-app://app.travelapp.example/http/"
    private const val SCHEME_HTTPS = "https://"
    private const val TAG_APP = "app"
    fun init(context: Context, upaId: String) {
        OneSignal.initWithContext(context)
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID")

        OneSignal.sendTag(TAG_APP, "travelApp")

        OneSignal.setExternalUserId(upaId)

        OneSignal.promptForPushNotifications()

        OneSignal.setNotificationOpenedHandler(object : OneSignal.OSNotificationOpenedHandler{
            override fun notificationOpened(result: OSNotificationOpenedResult) {
                val url = result.notification?.launchURL
                url?.also {
                    AbstractApplication.instance.applicationServices.navigator.safeStartActivity(
                        context.applicationContext,
                        AbstractApplication.instance.applicationServices.navigator
                            .getStartWithDeepLinkIntent(
                                context.applicationContext,
                                Uri.parse(if(it.contains(SCHEME_APP))it.replace(SCHEME_APP, SCHEME_HTTPS) else url)
                            )
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    )
                } ?: run {
                    AbstractApplication.instance.applicationServices.exceptionTracker
                }
            }
        })
    }
}
