/*
 * Rewrites a URI using redirect rules stored as a JSON list in remote config. The first rule whose
 * regex matches the whole URI path supplies the new URL.
 */
package com.ixnerex.whitelabel.commons.searchbox

import android.net.Uri
import androidx.core.net.toUri
import com.ixnerex.whitelabel.commons.domain.SearchBoxRedirectModel
import com.ixnerex.whitelabel.commons.utils.RemoteConfig
import com.google.gson.reflect.TypeToken

object SearchBoxUrlAdapter {

    private const val KEY_REMOTE_CONFIG = "SEARCHBOX_REDIRECT_CONFIG"

    fun getUrl(
        remoteConfig: RemoteConfig,
        uri: Uri
    ): Uri {
        val type = object : TypeToken<List<SearchBoxRedirectModel>>() {}.type
        // If the config yields a null list, the input URI is returned unchanged.
        val searchBoxRedirectModels = remoteConfig.getListObject<SearchBoxRedirectModel>(KEY_REMOTE_CONFIG, type)
            ?: return uri

        val searchBoxRedirectModel = searchBoxRedirectModels.find {
            // matches needs the entire path to fit the pattern, not just part of it, and a null
            // path never matches.
            uri.path?.matches(
                    Regex(it.regex ?: "")
            ) == true
        }

        // If no rule matches, or the matching rule has no url, the original URI is returned.
        return searchBoxRedirectModel
            ?.url
            ?.toUri()
            ?: uri
    }
}
