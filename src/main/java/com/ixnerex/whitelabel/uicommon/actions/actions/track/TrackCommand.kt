/*
 * Turns a track action's link into a tracking call. The link is parsed as a URI: its action and
 * category query parameters are required, its topic parameter picks a TrackResolver, and its
 * remaining parameters become extras. Any Exception, including the one thrown for missing
 * parameters, is caught and logged as a handled exception rather than propagated.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.track

import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.actions.core.command.Command
import com.ixnerex.whitelabel.utils.connectionCheck.ConnectionCheckImpl

class TrackCommand : Command {

    /**
     * Built per command instance. Its only resolver handles "mobile_interactions", which is also
     * DEFAULT_TOPIC.
     */
    private val trackerResolverList: Set<TrackResolver> = setOf(
        MobileInteractionTrackResolver(ConnectionCheckImpl)
    )

    override fun execute(action: Action) {
        try {
            val link = Uri.parse(action.link)
            val actionType = link.getQueryParameter(ACTION_KEY)
            val category = link.getQueryParameter(CATEGORY_KEY)

            if (actionType != null && category != null) {
                // A topic with no matching resolver, or no topic at all, falls back to the
                // DEFAULT_TOPIC resolver. For example,
                // "?action=tap&category=home&topic=other&screen=x" goes to mobile_interactions
                // with extras {screen=x}.
                link.getQueryParameter(TOPIC_KEY)?.let { topic ->
                    trackerResolverList.firstOrNull {
                        it.topicNameToResolve == topic
                    }?.track(actionType, category, getExtras(link))
                        ?: trackerResolverList.firstOrNull {
                            it.topicNameToResolve == DEFAULT_TOPIC
                        }?.track(actionType, category, getExtras(link))

                } ?: trackerResolverList.firstOrNull {
                    it.topicNameToResolve == DEFAULT_TOPIC
                }?.track(actionType, category, getExtras(link))

            } else {
                throw Exception("TrackCommand Exception :: action = $actionType , category = $category")
            }
        } catch (error: Exception) {
            AbstractApplication
                .instance
                .applicationServices
                .exceptionTracker
                .logHandledException(error)
        }
    }

    /**
     * Copies every query parameter except action, category and topic. For a repeated key, only the
     * first value is kept.
     */
    private fun getExtras(link: Uri): HashMap<String, String> {
        val extras = HashMap<String, String>()
        link.queryParameterNames
            .filter { it != null && !(it in excludedParams) }
            .forEach { key ->
                link.getQueryParameter(key)?.let {
                    extras[key] = it
                }
            }
        return extras
    }

    companion object {
        val excludedParams: List<String> = listOf(
            CATEGORY_KEY, ACTION_KEY, TOPIC_KEY
        )

        const val ACTION_KEY: String = "action"
        const val CATEGORY_KEY: String = "category"
        const val TOPIC_KEY: String = "topic"
        const val DEFAULT_TOPIC: String = "mobile_interactions"
    }
}
