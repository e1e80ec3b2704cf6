/*
 * String names for app events: topics, one subtopic and event identifiers, shared so that senders
 * and listeners use the same spelling.
 */
package com.ixnerex.whitelabel.commons.constants

object AppEventConstants {

    //TOPICS
    const val TOPIC_GENERAL = "GENERAL"
    const val TOPIC_AUTH = "AUTH"
    const val TOPIC_PERMISSION = "PERMISSION"
    const val TOPIC_TAB = "TAB"
    const val TOPIC_WEB = "WEB"


    //Subtopic
    const val SUBTOPIC_WEB = "web"

    //EVENTS
    const val EVENT_OPEN_APP = "OPENAPP"
    const val EVENT_TRIP_MODE = "TRIP_MODE"
    const val EVENT_LOGIN = "LOGIN"
    const val EVENT_LOGOUT = "LOGOUT"
    const val EVENT_TIME_SINCE_OPEN_APP = "TIME_SINCE_OPENAPP"
    const val EVENT_LOGIN_DISMISS = "LOGIN_DISMISS"
    const val EVENT_USER_CHANGE_COUNTRY_SELECTED = "USER_CHANGE_COUNTRY_SELECTED"
}
