/*
 * Holds the fixed settings the auth module reads: an environment, brand settings and optional
 * trackers. The private constructor means every instance comes from one of two factories. build
 * passes its arguments straight through. buildAppConfigForTestApp fills an anonymous Environment
 * with hard-coded values plus the caller's site, language, app version and Facebook id, and builds
 * a private brand config from the site. It also wires in two tracker objects that only write debug
 * log lines. Its analyticsTracker and mobileInteractionTracker stay null, so code reading them
 * must handle null.
 */
package com.ixnerex.auth.api.config

import android.os.Bundle
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes
import com.ixnerex.auth.R
import org.slf4j.LoggerFactory

/**
 * Every property is a val, so a config cannot change after it is built.
 */
class AppConfig private constructor(
    val environment: Environment,
    val brandConfig: BrandConfig,
    val firebaseAnalyticsTracker: FirebaseAnalyticsTracker? = null,
    val analyticsTracker: AnalyticsTracker? = null,
    val breadcrumbTracker: BreadcrumbTracker? = null,
    val mobileInteractionTracker: MobileInteractionTracker? = null
) {

    companion object {

        /**
         * JvmStatic exposes this to Java as AppConfig.build; without JvmOverloads, Java callers
         * must supply all six arguments.
         */
        @JvmStatic
        fun build(environment: Environment,
                  brandConfig: BrandConfig,
                  firebaseAnalyticsTracker: FirebaseAnalyticsTracker? = null,
                  analyticsTracker: AnalyticsTracker? = null,
                  breadcrumbTracker: BreadcrumbTracker? = null,
                  mobileInteractionTracker: MobileInteractionTracker? = null) =
            AppConfig(environment,
                brandConfig,
                firebaseAnalyticsTracker,
                analyticsTracker,
                breadcrumbTracker,
                mobileInteractionTracker)

        /**
         * JvmOverloads gives Java overloads that drop trailing defaults. A four-argument call
         * therefore gets logo id 0 and the AppCompat light no-action-bar theme.
         */
        @JvmStatic
        @JvmOverloads
        fun buildAppConfigForTestApp(facebookId: String?,
                                     appVersion: String?,
                                     site: String?,
                                     language: String,
                                     @DrawableRes brandLogoResId: Int = 0,
                                     @StyleRes athThemeResId: Int = R.style.Theme_AppCompat_Light_NoActionBar): AppConfig {

            // Inside this object, an unqualified name such as site or facebookId resolves to the
            // function parameter, because locals take priority over the object's own members.
            val env = object : Environment {
                override val facebookId: String? = facebookId
                override val uow = "un-x-uow"
                // Fixed JSON text assembled by concatenation; none of it depends on the function's
                // parameters.
                override val clientInfo = "{\"appVersion\":\"6.2.0\"," +
                    "\"appVersionCode\":\"190060200\"," +
                    "\"deviceBrandName\":\"motorola\"," +
                    "\"deviceMCC\":null," +
                    "\"deviceMNC\":null," +
                    "\"deviceModelName\":\"XT890\"," +
                    "\"deviceOsName\":\"Android\"," +
                    "\"deviceOsVersion\":\"4.1.2\"," +
                    "\"deviceOsVersionCode\":\"16\"," +
                    "\"deviceType\":\"PHONE\"," +
                    "\"phoneCarrier\":\"\"}"
                override val upaId = "un-upa-id"
                override val companyId = "1"
                override val loginCompanyId = "despegar"
                override val domain = "www.voyagio.example"
                override val channel = "android-app"
                // Starts empty and is exposed only through the read-only Map type.
                override val extraHeaders: Map<String, String> = mutableMapOf()
                override val site = site
                override val language = language
                override val appVersion = appVersion
                // Left null, which the nullable type in Environment permits.
                override val userAgent: String? = null
            }

            // The site is passed on only so the brand config can build its privacy policy path.
            val brandConfig = TestAppBrandConfig(site, brandLogoResId, athThemeResId)

            // Named arguments skip analyticsTracker and mobileInteractionTracker, so both stay at
            // their null defaults.
            return AppConfig(env,
                brandConfig,
                firebaseAnalyticsTracker = TestAppFirebaseAnalyticsTracker,
                breadcrumbTracker = TestAppBreadcrumbTracker)
        }

        /**
         * A data class, so equality and hashing cover site, logo id and theme id; site is private
         * and feeds only the URL.
         */
        private data class TestAppBrandConfig(private val site: String?,
                                              @DrawableRes override val brandLogoResId: Int = 0,
                                              @StyleRes override val athThemeResId: Int) : BrandConfig {
            override val brandName = "Voyagio"
            // Falls back to the "ar" site when none is given
            override val privacyPolicyUrl = String.format("http://comercial.voyagio.example/%1\$s/confidentiality",
                site?.toLowerCase() ?: "ar")
        }

        /**
         * A singleton that never forwards events anywhere; each call just writes a debug log line.
         */
        private object TestAppFirebaseAnalyticsTracker : FirebaseAnalyticsTracker {
            private val LOGGER = LoggerFactory.getLogger(TestAppFirebaseAnalyticsTracker::class.java)

            override fun sendEvent(event: String, params: Bundle?) {
                // A null params prints as "null", because Kotlin's toString on a nullable receiver
                // does not throw.
                LOGGER.debug(String.format("Executing firebase tracking. Event: %s Params: %s", event, params.toString()))
            }
        }

        /**
         * A singleton that only writes breadcrumbs to the debug log.
         */
        private object TestAppBreadcrumbTracker : BreadcrumbTracker {
            private val LOGGER = LoggerFactory.getLogger(TestAppBreadcrumbTracker::class.java)

            override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?) {
                // A null name or null attributes map is printed as "null" instead of failing.
                LOGGER.debug(String.format("Executing trackBreadcrumb, breadcrumbName: %s attributes: %s", breadcrumbName, attributes.toString()))
            }
        }
    }
}
