/*
 * Holds the texts, image, action, animation id and campaign name for one onboarding screen, and
 * implements Serializable.
 */
package com.ixnerex.inappmessages.onboarding

import java.io.Serializable

data class OnBoarding(
    val id: String,
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
    val action: String? = null,
    val acceptButtonTitle: String? = null,
    val cancelButtonTitle: String? = null,
    val lottieId: Int? = null,
    val campaignName: String
) : Serializable {
    /**
     * True only when action is non-null and contains "/login"; a null action gives false.
     */
    fun requiredLogin(): Boolean = action?.contains("/login") == true
}
