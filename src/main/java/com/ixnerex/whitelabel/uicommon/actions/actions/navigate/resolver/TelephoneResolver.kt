/*
 * Singleton resolver for "tel" links. It opens the dialer with the number filled in and does not
 * place the call.
 */
package com.ixnerex.whitelabel.uicommon.actions.actions.navigate.resolver

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

object TelephoneResolver : NavigationResolver {

    override val navigationId: String = "TELEPHONE_RESOLVER"

    private const val TEL_SCHEME = "tel"
    private const val ERROR_MESSAGE = "TelephoneResolver :: could not parse link to URI"

    override fun canResolve(link: String?, context: Context?): Boolean {
        // Resolves only when the parsed scheme is exactly "tel", compared case-sensitively. Any
        // exception while parsing is logged as a warning and treated as not resolvable.
        return try {
            Uri.parse(link).scheme == TEL_SCHEME
        } catch (error: Exception) {
            AbstractApplication
                .instance
                .applicationServices
                .exceptionTracker
                .logWarningException(ERROR_MESSAGE, error)
            false
        }
    }

    override fun navigate(link: String?, context: Context) {
        // A null link starts no activity.
        link?.let {
            val dialIntent = Intent(Intent.ACTION_DIAL, Uri.parse(it))
            context.startActivity(dialIntent)
        }
    }
}
