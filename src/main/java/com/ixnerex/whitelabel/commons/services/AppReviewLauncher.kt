/*
 * Starts the transparent app-review activity from the given context.
 */
package com.ixnerex.whitelabel.commons.services

import android.content.Context
import com.ixnerex.whitelabel.commons.ui.AppReviewTransparentActivity

object AppReviewLauncher {

    fun launch(context: Context) {
        context.startActivity(
            AppReviewTransparentActivity.getIntent(
                context
            )
        )
    }

}
