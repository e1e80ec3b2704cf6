/*
 * Maps a flag name to a drawable resource id by a naming convention. When no such drawable exists,
 * it logs a warning and returns the drawable the caller passed in.
 */
package com.ixnerex.whitelabel.commons.utils

import android.content.Context
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object FlagResourceLocator {

    fun getDrawableResId(name: String, context: Context, defaultDrawable: Int): Int {

        val resourceName = "app_" + name.removeSuffix(".png")
        // For example, "xy.png" looks up drawable "app_xy". getIdentifier returns 0 when no
        // resource has that name.
        val drawableId = context.resources.getIdentifier(resourceName, "drawable", context.packageName)

        if (drawableId != 0) {
            return drawableId
        }

        AbstractApplication.instance.applicationServices.exceptionTracker.logWarningException("No flag for $name")

        return defaultDrawable
    }

}
