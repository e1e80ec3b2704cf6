/*
 * Registers Android notification channels taken from a remote configuration and records each one
 * in a Room database so they can be removed later. The singleton sets up its repository and
 * preferences on first access, using the application instance's context. updateWithDefaultChannels
 * can first clear the channels recorded in the repository. It then reads the configuration for the
 * environment's country code and creates each item. Only channels that pass validation and have a
 * name are registered with the system and stored.
 */
package com.ixnerex.whitelabel.communications.utils

import android.app.Notification
import android.app.NotificationChannel
import android.media.AudioAttributes
import android.net.Uri
import androidx.core.app.NotificationManagerCompat
import androidx.room.Room
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.utils.AndroidUtils
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.ixnerex.whitelabel.communications.db.ChannelRepository
import com.ixnerex.whitelabel.communications.db.ChannelsDB
import com.ixnerex.whitelabel.communications.domain.Channel
import com.ixnerex.whitelabel.communications.domain.LocalChannelsConfiguration
import com.ixnerex.whitelabel.communications.services.CommunicationsSharedPreferences

object NotificationChannelManager {

    /**
     * clearChannels deletes only the channels recorded here, so a channel registered with the
     * system but never inserted would survive a clear.
     */
    private var repository: ChannelRepository

    private val sharedPreferences: CommunicationsSharedPreferences

    /**
     * The getter builds a new NotificationManagerCompat on each access instead of caching one.
     */
    private val notificationManager: NotificationManagerCompat
        get() = NotificationManagerCompat.from(
            AbstractApplication.instance.applicationContext
        )

    /**
     * This runs when the object is first used, so AbstractApplication.instance must already be set
     * by then.
     */
    init {
        val dao = Room.databaseBuilder(
            AbstractApplication.instance.applicationContext,
            ChannelsDB::class.java,
            "notification-channels"
        ).build().channelsDao()
        repository = ChannelRepository(dao)

        sharedPreferences = CommunicationsSharedPreferences(AbstractApplication.instance.applicationContext)
    }

    private suspend fun clearChannels() {
        val allChannels: List<Channel> = repository.getAllChannels()

        // Returning early skips the database delete when nothing is stored.
        if (allChannels.isEmpty()) return

        allChannels.forEach { channel ->
            notificationManager.deleteNotificationChannel(channel.id)
        }

        // Rows are removed only after every listed system channel has been deleted.
        repository.deleteAllChannels()
    }

    private suspend fun createChannel(channel: Channel) {
        // A channel that is invalid or has no name is skipped silently; it is neither registered
        // nor stored.
        if (channel.isValid() && channel.name != null) {
            val notificationChannel = NotificationChannel(
                channel.id,
                AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveLocale(
                    channel.name
                ), channel.priority.importance
            )

            channel.description?.let {
                notificationChannel.description =
                    AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveLocale(it)
            }

            // Configure the notification channel.
            notificationChannel.setShowBadge(true)
            notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            notificationChannel.enableVibration(true)
            notificationChannel.enableLights(true)

            val audioAttributes = AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build()

            val sound = AbstractApplication.instance.applicationServices.brandConfig.extras.notificationSound
            // With no configured sound, the channel keeps its default sound.
            if (sound != null) notificationChannel.setSound(
                Uri.parse("android.resource://${AndroidUtils.applicationId}/$sound"),
                audioAttributes
            )

            notificationManager.createNotificationChannel(notificationChannel)

            // The row is inserted only after the system call, so stored rows follow the channels
            // actually registered here.
            repository.insertChannel(channel)
        }
    }

    /**
     * Reads a flag from shared preferences; nothing in this object sets it.
     */
    fun areChannelsCreated(): Boolean {
        return sharedPreferences.areChannelsCreated()
    }

    suspend fun updateWithDefaultChannels(clearPrevious: Boolean = false) {
        if (clearPrevious) clearChannels()
        // If the property or its item list is null, nothing is created; with clearPrevious true,
        // this leaves no channels from this manager.
        RemoteConfig.getProperty("AND_NOTIFICATION_CHANNELS", LocalChannelsConfiguration::class.java)?.getItems(
            AbstractApplication.instance.applicationServices.environment.countryCode
        )
            ?.forEach { createChannel(it) }
    }
}
