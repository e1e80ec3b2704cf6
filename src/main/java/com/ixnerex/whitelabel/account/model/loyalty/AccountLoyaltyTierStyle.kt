/*
 * Turns the color strings of a remote-config tier style into Android color ints. Each color is
 * parsed once, at construction. A null or blank string gives null. A string that Color.parseColor
 * rejects is logged as a warning through the exception tracker and also gives null, so a malformed
 * color never throws out of the constructor.
 */
package com.ixnerex.whitelabel.account.model.loyalty

import android.graphics.Color

import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject

class AccountLoyaltyTierStyle(
    val code: String?,
    bgColor: String?,
    textColor: String?,
    imageTintColor: String?) : RemoteConfigObject {

    val imageTintColor: Int? = if (imageTintColor.isNullOrBlank()) null else try {
        Color.parseColor(imageTintColor)
    } catch (e: Exception) {
        AbstractApplication.getInstance().applicationServices.exceptionTracker
            .logWarningException("Configurable list item loyalty image tint color error $imageTintColor")
        null
    }
    val textColor: Int? = if (textColor.isNullOrBlank()) null else try {
        Color.parseColor(textColor)
    } catch (e: Exception) {
        AbstractApplication.getInstance().applicationServices.exceptionTracker
            .logWarningException("Configurable list item loyalty text color error $textColor")
        null
    }

    val backgroundColor: Int? = if (bgColor.isNullOrBlank()) null else try {
        Color.parseColor(bgColor)
    } catch (e: Exception) {
        AbstractApplication.getInstance().applicationServices.exceptionTracker
            .logWarningException("Configurable list item loyalty background color error $bgColor")
        null
    }

    /**
     * Has nothing to check, because bad colors are already reduced to null above.
     */
    override fun validate() {
        // do nothing
    }
}
