/*
 * Turns a received push into a system notification. sendNotification first filters it through
 * shouldSendNotification, which checks the minimum app version, requires a non-blank title or
 * message, and rejects ids among those recently shown. If a non-blank image URL is present, the
 * bitmap is loaded and the notification is built in the loader callback; otherwise it is built at
 * once. buildNotification applies the brand's sound and icon, picks a big-picture or big-text
 * style, attaches the deeplink intent, records the id in CommunicationsSharedPreferences, and
 * posts with a random notification id.
 */
package com.ixnerex.whitelabel.communications.services

import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri

import androidx.core.app.NotificationCompat

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.ImageLoader
import com.ixnerex.whitelabel.communications.R
import com.ixnerex.whitelabel.communications.domain.PushNotification

import java.util.Random

object NotificationService {

    /**
     * buildNotification runs once per accepted push, from the failure callback, the success
     * callback or the direct fallback. Both listeners return true, which tells Glide the result
     * was handled, so its target is not updated.
     */
    fun sendNotification(pushNotification: PushNotification, context: Context) {
        if (shouldSendNotification(pushNotification)) {
            pushNotification.image?.takeIf { it.isNotBlank() }?.let { imageUrl ->
                ImageLoader.loadBitmap(context = context,
                    url = imageUrl,
                    listener = object : RequestListener<Bitmap> {
                        // A failed image load still posts the notification, just without a
                        // picture, and then logs a warning that includes the URL.
                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            buildNotification(pushNotification, context)
                            e?.let { AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("notification image not load, url: $imageUrl", e) }
                                ?: AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("notification image not load, url: $imageUrl")
                            return true
                        }

                        override fun onResourceReady(resource: Bitmap, model: Any, target: Target<Bitmap>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            buildNotification(pushNotification, context, resource)
                            return true
                        }
                    },
                    width = context.resources.getDimensionPixelSize(R.dimen.wl_notification_image_width),
                    height = context.resources.getDimensionPixelSize(R.dimen.wl_notification_image_height))
            } ?: buildNotification(pushNotification, context)
        }
    }

    private fun getNotificationManager(context: Context): NotificationManager {
        return context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * The application context is used only for the preferences. The passed context drives the
     * builder and the manager. When bigPicture is null, the big-text style is used.
     */
    fun buildNotification(pushNotification: PushNotification, context: Context, bigPicture: Bitmap? = null) {
        val applicationContext = AbstractApplication.instance.applicationContext
        val sharedPreferences = CommunicationsSharedPreferences(applicationContext)

        val channelID = getChannelID(pushNotification)

        val builder = NotificationCompat.Builder(context, channelID)

        builder.setWhen(System.currentTimeMillis())
        // White light, on for 1000 ms and off for 5000 ms.
        builder.setLights(Color.WHITE, 1000, 5000)
        AbstractApplication.instance.applicationServices.brandConfig.extras.notificationSound?.let { soundId ->
            val soundUri = Uri.parse("android.resource://" + AndroidUtils.applicationId + "/" + soundId)
            builder.setSound(soundUri)
        }
        // Uses the brand icon if one is configured, and the app's own icon otherwise.
        AbstractApplication.instance.applicationServices.brandConfig.extras.notificationIcon?.let { iconId ->
            builder.setSmallIcon(iconId)
        } ?: builder.setSmallIcon(context.applicationInfo.icon)

        builder.setAutoCancel(true)
        builder.setContentTitle(pushNotification.title)
        builder.setContentText(pushNotification.message)
        builder.setTicker(pushNotification.title)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        bigPicture?.let {
            builder.setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
        } ?: kotlin.run {
            val bigText = NotificationCompat.BigTextStyle()
            bigText.setBigContentTitle(pushNotification.title)
            bigText.bigText(pushNotification.message)
            builder.setStyle(bigText)
        }

        pushNotification.deeplink?.let { deeplink ->
            builder.setContentIntent(
                AbstractApplication.instance.applicationServices.navigator.getPendingIntent(context, deeplink, pushNotification.trackingData)
            )
        }

        // Recording the id before posting means a later push with the same id is rejected by
        // shouldSendNotification.
        sharedPreferences.addNotificationID(pushNotification.id)

        // A random non-negative id means a new notification usually does not replace an earlier
        // one.
        getNotificationManager(context).notify(Math.abs(Random().nextInt()), builder.build())
    }

    private fun getChannelID(pushNotification: PushNotification): String {
        // A push without a channel goes to "generic". The warning is logged only when the push has
        // an id.
        return pushNotification.channelID ?: run {
            if (pushNotification.id != null) {
                AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Notification without channel id, notification id: ${pushNotification.id}")
            }
            "generic"
        }
    }

    /**
     * All three checks are evaluated, and each failing one logs its own warning, so one rejected
     * push can log up to three. A null id never matches a stored entry, so it is never treated as
     * repeated.
     */
    private fun shouldSendNotification(pushNotification: PushNotification): Boolean {
        val versionCodeValid = isAppVersionCodeValid(pushNotification.minAppVersionCode)
        val applicationContext = AbstractApplication.instance.applicationContext
        val isExisting = CommunicationsSharedPreferences(applicationContext).getLastNotificationIDs().contains(pushNotification.id)
        val hasTitleOrMessage = pushNotification.title?.isNotBlank() == true || pushNotification.message?.isNotBlank() == true
        if (!versionCodeValid) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Notification filtered by app version, notification id: ${pushNotification.id}")
        }
        if (!hasTitleOrMessage) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Notification id: ${pushNotification.id} without title and message")
        }
        if (isExisting) {
            AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Notification id ${pushNotification.id} is repeated")
        }
        return versionCodeValid && hasTitleOrMessage && isExisting.not()
    }

    private fun isAppVersionCodeValid(minVersionAppCode: String?): Boolean {
        // A null minimum accepts the push. A blank value is rejected. A non-numeric value makes
        // toInt throw, and the exception is logged and the push rejected. For example, a minimum
        // of "120" with app version code 118 gives 118 < 120, which returns false.
        minVersionAppCode?.let {
            try {
                if (it.isBlank() || AndroidUtils.getAppVersionCode() < it.toInt()) {
                    return false
                }
            } catch (e: Exception) {
                AbstractApplication.instance.applicationServices.exceptionTracker.logHandledException(e)
                return false
            }
        }

        return true
    }
}
