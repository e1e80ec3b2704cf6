/*
 * Packs a URI, the navigation type's alias and an optional title and web view id into a fragment
 * argument Bundle under fixed keys. A blank title or a null id is left out, so readers see the key
 * as absent.
 */
package com.ixnerex.whitelabel.services.uri.handler

import android.net.Uri
import android.os.Bundle
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

object FragmentArgumentCreator {
    fun createFragmentArguments(uri: Uri, navigationType: NavigationType, navigationTitle: String?, webViewId: String? = null): Bundle {
        return Bundle().apply {
            this.putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", uri)
            // The alias string is stored, not the enum itself.
            this.putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE", navigationType.alias)

            if (!navigationTitle.isNullOrBlank()) {
                this.putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", navigationTitle)
            }

            if (webViewId != null) {
                this.putString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID", webViewId)
            }
        }
    }
}
