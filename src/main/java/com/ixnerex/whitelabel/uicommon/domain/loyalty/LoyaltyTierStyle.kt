/*
 * Turns a tier's remote-config colour strings into Android colour ints at construction and keeps
 * the raw code. Each colour is parsed on its own: null or blank input quietly gives null, and
 * unparseable input logs a warning and gives null. One bad colour therefore never throws or drops
 * the others.
 */
package com.ixnerex.whitelabel.uicommon.domain.loyalty

import android.graphics.Color
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.RemoteConfigObject

class LoyaltyTierStyle (
        val code : String,
        bgColor: String?,
        textColor: String?,
        imageTintColor: String?
) : RemoteConfigObject {

        /**
         * Null means the colour was missing, blank or could not be parsed.
         */
        val imageTintColor: Int?
        val textColor: Int?
        val backgroundColor: Int?

    init {
        this.imageTintColor =
                if (imageTintColor.isNullOrBlank()) null
                else try {
                    // parseColor accepts forms such as #RRGGBB, #AARRGGBB or a colour name; for
                    // example, "#FF0000" gives 0xFFFF0000. Any other input throws, and the
                    // exception is caught below.
                    Color.parseColor(imageTintColor)
                } catch (e: Exception) {
                    AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Configurable list item loyalty image tint color error $imageTintColor")
                    null
                }

        this.textColor =
                if (textColor.isNullOrBlank()) null
                else try {
                    Color.parseColor(textColor)
                } catch (e: Exception) {
                    AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Configurable list item loyalty text color error $textColor")
                    null
                }

        this.backgroundColor =
                if (bgColor.isNullOrBlank()) null
                else try {
                    Color.parseColor(bgColor)
                } catch (e: Exception) {
                    AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("Configurable list item loyalty background color error $bgColor")
                    null
                }
    }

    /**
     * Performs no checks. Colour problems are already handled in init.
     */
    override fun validate() {

    }
}
