/*
 * Converts a length in density-independent pixels to a pixel float using the display metrics of
 * the given Resources; for example, 16 dp at density 2.0 gives 32.
 */
package com.ixnerex.whitelabel.utils.screeninfo

import android.content.res.Resources
import android.util.TypedValue

internal object DpToPixelsConverter {
    fun dpToPixels(resources: Resources, dp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        )
    }
}
