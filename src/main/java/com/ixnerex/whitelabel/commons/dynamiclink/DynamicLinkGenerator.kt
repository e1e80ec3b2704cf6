package com.ixnerex.whitelabel.commons.dynamiclink

import android.net.Uri
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.DynamicLinkBrandConfig
import com.google.firebase.dynamiclinks.ktx.androidParameters
import com.google.firebase.dynamiclinks.ktx.iosParameters
import com.google.firebase.dynamiclinks.ktx.navigationInfoParameters
import com.google.firebase.dynamiclinks.ktx.shortLinkAsync
import com.google.firebase.dynamiclinks.ktx.socialMetaTagParameters
import com.google.firebase.dynamiclinks.ktx.dynamicLinks
import com.google.firebase.ktx.Firebase

/**
 *
 * Class used to make short dynamic links that include a deep link.
 *
 * The dynamic link domain comes from the brand configuration, so each brand app gets links on its own domain.
 *
 * The parts that change for each link are:
 * - SocialMetadata: title, description and image shown in the link preview.
 * - Link to open.
 * - If it has a fallback: the link itself is used as the iPad fallback url.
 *
 * iOS parameters are only added when the brand has both an iOS bundle id and an App Store id.
 */

object DynamicLinkGenerator {

    private const val HTTPS_SCHEME_PREFIX = "https://"

    data class SocialMetadata(
        val title: String?,
        val description: String?,
        val imageUri: Uri?
    )

    fun generateShortLink(
        dynamicLinkBrandConfig: DynamicLinkBrandConfig = AbstractApplication.instance.applicationServices.brandConfig.dynamicLinkBrandConfig,
        uri: Uri,
        socialMetadata: SocialMetadata?,
        includeFallbacks: Boolean = true,
        success: (Uri) -> Unit,
        error: (Exception) -> Unit
    ) {
        Firebase.dynamicLinks.shortLinkAsync {
            link = uri
            domainUriPrefix = HTTPS_SCHEME_PREFIX + dynamicLinkBrandConfig.domain
            // An empty block still adds Android parameters, so the link targets this app's
            // package.
            androidParameters { }
            // iOS parameters need both values; if either the bundle id or the App Store id is
            // null, no iOS parameters are set at all.
            dynamicLinkBrandConfig.iosBundleId?.let { iosBundleId ->
                dynamicLinkBrandConfig.iosAppStoreId?.let { iosAppStoreId ->
                    iosParameters(iosBundleId) {
                        appStoreId = iosAppStoreId
                        if (includeFallbacks) {
                            // Without fallbacks, iPad users without the app get the default App
                            // Store handling.
                            ipadFallbackUrl = uri
                        }
                    }
                }
            }
            navigationInfoParameters {
                // Opens the deep link straight away instead of showing an interstitial preview
                // page.
                forcedRedirectEnabled = true
            }
            socialMetaTagParameters {
                // Null metadata, or any null field in it, leaves that preview tag unset rather
                // than empty.
                socialMetadata?.let { socialMetadata ->
                    socialMetadata.title?.let { title = it }
                    socialMetadata.description?.let { description = it }
                    socialMetadata.imageUri?.let { imageUrl = it }
                }
            }
        }.addOnSuccessListener { dynamicLink ->
            dynamicLink.shortLink?.let {
                success(it)
                return@addOnSuccessListener
            }
            error(Exception("Firebase Dynamic Link can't generate the short link"))
        }.addOnFailureListener{
            error(it)
        }
    }
}
