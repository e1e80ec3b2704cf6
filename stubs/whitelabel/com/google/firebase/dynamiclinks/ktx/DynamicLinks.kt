// Stand-in for firebase-dynamic-links-ktx: the Kotlin DSL over the Java builders of the served firebase-dynamic-links.
package com.google.firebase.dynamiclinks.ktx

import android.net.Uri
import com.google.android.gms.tasks.Task
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.google.firebase.ktx.Firebase

/**
 * The FirebaseDynamicLinks instance of the default FirebaseApp.
 */
val Firebase.dynamicLinks: FirebaseDynamicLinks
    get() = FirebaseDynamicLinks.getInstance()

/**
 * Builds a link with [init] and asks for its short form.
 */
fun FirebaseDynamicLinks.shortLinkAsync(init: DynamicLinkBuilder.() -> Unit): Task<ShortDynamicLink> =
    DynamicLinkBuilder(createDynamicLink()).apply(init).builder.buildShortDynamicLink()

fun DynamicLinkBuilder.androidParameters(init: AndroidParametersBuilder.() -> Unit) {
    builder.setAndroidParameters(AndroidParametersBuilder().apply(init).builder.build())
}

fun DynamicLinkBuilder.iosParameters(bundleId: String, init: IosParametersBuilder.() -> Unit) {
    builder.setIosParameters(IosParametersBuilder(bundleId).apply(init).builder.build())
}

fun DynamicLinkBuilder.navigationInfoParameters(init: NavigationInfoParametersBuilder.() -> Unit) {
    builder.setNavigationInfoParameters(NavigationInfoParametersBuilder().apply(init).builder.build())
}

fun DynamicLinkBuilder.socialMetaTagParameters(init: SocialMetaTagParametersBuilder.() -> Unit) {
    builder.setSocialMetaTagParameters(SocialMetaTagParametersBuilder().apply(init).builder.build())
}

/**
 * Each property passes the value it is given to the Java builder, whose setters have no getters
 * to pair with; null leaves the builder's value unset.
 */
class DynamicLinkBuilder internal constructor(internal val builder: DynamicLink.Builder) {

    var link: Uri? = null
        set(value) {
            field = value
            if (value != null) builder.setLink(value)
        }

    var domainUriPrefix: String? = null
        set(value) {
            field = value
            if (value != null) builder.setDomainUriPrefix(value)
        }
}

/**
 * Android parameters for the app's own package name.
 */
class AndroidParametersBuilder internal constructor() {

    internal val builder = DynamicLink.AndroidParameters.Builder()
}

class IosParametersBuilder internal constructor(bundleId: String) {

    internal val builder = DynamicLink.IosParameters.Builder(bundleId)

    var appStoreId: String? = null
        set(value) {
            field = value
            if (value != null) builder.setAppStoreId(value)
        }

    var ipadFallbackUrl: Uri? = null
        set(value) {
            field = value
            if (value != null) builder.setIpadFallbackUrl(value)
        }
}

class NavigationInfoParametersBuilder internal constructor() {

    internal val builder = DynamicLink.NavigationInfoParameters.Builder()

    var forcedRedirectEnabled: Boolean = false
        set(value) {
            field = value
            builder.setForcedRedirectEnabled(value)
        }
}

class SocialMetaTagParametersBuilder internal constructor() {

    internal val builder = DynamicLink.SocialMetaTagParameters.Builder()

    var title: String? = null
        set(value) {
            field = value
            if (value != null) builder.setTitle(value)
        }

    var description: String? = null
        set(value) {
            field = value
            if (value != null) builder.setDescription(value)
        }

    var imageUrl: Uri? = null
        set(value) {
            field = value
            if (value != null) builder.setImageUrl(value)
        }
}
