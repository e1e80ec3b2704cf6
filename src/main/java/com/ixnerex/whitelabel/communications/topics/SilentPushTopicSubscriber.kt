package com.ixnerex.whitelabel.communications.topics

import com.ixnerex.whitelabel.utils.storage.sharedPreferences.PreferenceManager
import com.google.firebase.messaging.FirebaseMessaging

/**
 * SilentPushTopicSubscriber category subscriber.
 *
 * Subscribe topics to user based in (country, platform, platformVersion, group)
 */
internal class SilentPushTopicSubscriber(
    firebaseMessaging: FirebaseMessaging,
    preferenceManager: PreferenceManager,
    private val countryCode: String,
    private val platformVersion: String,
    private val uuid: String
) : AbstractTopicSubscriber(firebaseMessaging, preferenceManager) {

    /**
     * Built on each read, so the version, country and group topics follow the constructor values
     * and never go stale.
     */
    override val topics: List<TopicInfo>
        get() = listOf(
            TopicInfo(ALL_TOPIC_TAG, ALL_TOPIC),
            TopicInfo(PLATFORM_TOPIC_TAG, PLATFORM),
            TopicInfo(PLATFORM_VERSION_TOPIC_TAG, "$PLATFORM$platformVersion"),
            TopicInfo(COUNTRY_TOPIC_TAG, countryCode),
            TopicInfo(GROUP1_TOPIC_TAG, getGroupTopic(uuid, 1)),
            TopicInfo(GROUP2_TOPIC_TAG, getGroupTopic(uuid, 2))
        )

    companion object {

        @Deprecated("New Topic")
        private const val ALL_TOPIC_TAG = "all"

        @Deprecated("New Topic")
        private const val PLATFORM_TOPIC_TAG = "platform"

        @Deprecated("New Topic")
        private const val PLATFORM_VERSION_TOPIC_TAG = "platformVersion"

        @Deprecated("New Topic")
        private const val COUNTRY_TOPIC_TAG = "country"

        @Deprecated("New Topic")
        private const val GROUP1_TOPIC_TAG = "group1"

        @Deprecated("New Topic")
        private const val GROUP2_TOPIC_TAG = "group2"

        @Deprecated("New Topic")
        private const val PLATFORM = "ANDROID"

        @Deprecated("New Topic")
        private const val GROUP_PREFIX = "GROUP"

        @Deprecated("New Topic")
        private const val ALL_TOPIC = "ALLUSERS"

        // Takes the last length characters of uuid, uppercased; for a uuid ending "a3f", length 1
        // gives "GROUPF" and length 2 gives "GROUP3F". A uuid shorter than length yields all of it.
        private fun getGroupTopic(uuid: String, length: Int): String = GROUP_PREFIX + uuid.takeLast(length).uppercase()
    }
}
