/*
 * Gathers the environment, branding, trackers, string resolver, login model, loyalty countries and
 * one-tap client id into a single read-only holder that can be built only through companion
 * factories. build passes every caller-supplied piece straight through. The three
 * buildAppConfigForTestApp overloads chain: the shorter ones fill in a default logo or theme and
 * delegate to the fullest one. The fullest one creates private fixed-value environment and brand
 * objects plus a logging-only breadcrumb tracker, and always leaves the interaction tracker null.
 */
package com.ixnerex.whitelabel.auth.api.config

import com.ixnerex.whitelabel.auth.R
import com.ixnerex.whitelabel.auth.model.LoginWLModel
import org.slf4j.LoggerFactory

/**
 * Config provider
 */
class AppConfig private constructor(
    val environment: Environment,
    val brandConfig: BrandConfig,
    val breadcrumbTracker: BreadcrumbTracker? = null,
    val mobileInteractionTracker: MobileInteractionTracker? = null,
    val configJson: String,
    val stringAuthResolver: StringAuthResolver,
    val loginConfig: LoginWLModel?,
    val loyaltyActiveCountries: List<String>,
    val oneTapOAuthClientId: String
) {

    companion object {


        @JvmStatic
        fun  build(
            environment: Environment,
            brandConfig: BrandConfig,
            breadcrumbTracker: BreadcrumbTracker? = null,
            mobileInteractionTracker: MobileInteractionTracker? = null,
            configJson: String,
            stringAuthResolver: StringAuthResolver,
            loginConfig: LoginWLModel?,
            loyaltyActiveCountries: List<String>,
            googleClientId: String
        ): AppConfig {
            // Arguments are positional, so their order must match the constructor; googleClientId
            // is stored as oneTapOAuthClientId.
            return AppConfig(environment, brandConfig, breadcrumbTracker, mobileInteractionTracker,configJson, stringAuthResolver, loginConfig, loyaltyActiveCountries, googleClientId)
        }

        /**
         * Fullest test overload, which the two shorter overloads end up calling; loginConfig is
         * non-null here, unlike in build.
         */
        @JvmStatic
        fun buildAppConfigForTestApp(
            facebookId: String?,
            appVersion: String?,
            site: String?,
            language: String,
            brandLogoResId: Int,
            athThemeResId: Int,
            configJson: String,
            stringAuthResolver: StringAuthResolver,
            loginConfig: LoginWLModel,
            activeCountries: List<String>,
            googleClientId: String
        ): AppConfig {
            val environment = TestAppEnvironment(facebookId, appVersion, site, language)
            val config = TestAppBrandConfig(site,brandLogoResId, athThemeResId)
            // Every test config shares the same TestAppBreadcrumbTracker singleton.
            return AppConfig(environment, config, TestAppBreadcrumbTracker,null, configJson,stringAuthResolver, loginConfig, activeCountries, googleClientId)
        }

        @JvmStatic
        fun buildAppConfigForTestApp(
            facebookId: String?,
            appVersion: String?,
            site: String?,
            language: String,
            brandLogoResId: Int,
            configJson: String,
            stringAuthResolver: StringAuthResolver,
            loginConfig: LoginWLModel,
            activeCountries: List<String>,
            googleClientId: String
        ): AppConfig {
            // Fills in the AppCompat light no-action-bar theme as the default athThemeResId.
            return  buildAppConfigForTestApp(facebookId,appVersion, site, language, brandLogoResId, R.style.Theme_AppCompat_Light_NoActionBar,configJson, stringAuthResolver, loginConfig,activeCountries, googleClientId)
        }


        @JvmStatic
        fun buildAppConfigForTestApp(
            facebookId: String?,
            appVersion: String?,
            site: String?,
            language: String,
            configJson: String,
            stringAuthResolver: StringAuthResolver,
            loginConfig: LoginWLModel,
            activeCountries: List<String>,
            googleClientId: String
        ): AppConfig {
            // Passes 0 for the logo, which is never a valid Android resource id, together with the
            // same default theme.
            return  buildAppConfigForTestApp(facebookId,appVersion, site, language, 0, R.style.Theme_AppCompat_Light_NoActionBar, configJson,stringAuthResolver, loginConfig,activeCountries, googleClientId)
        }
    }


    /**
     * Only the four constructor values vary; every other Environment member is a fixed literal.
     */
    private class TestAppEnvironment constructor(
            override val facebookId: String?,
            override val appVersion: String?,
            override val site: String?,
            override val language: String) : Environment {
        override val uow = "un-x-uow"
        /**
         * Fixed JSON literal describing a client device, identical for every instance.
         */
        override val clientInfo =
            "{\"appVersion\":\"6.2.0\",\"appVersionCode\":\"190060200\",\"deviceBrandName\":\"motorola\",\"deviceMCC\":null,\"deviceMNC\":null,\"deviceModelName\":\"XT890\",\"deviceOsName\":\"Android\",\"deviceOsVersion\":\"4.1.2\",\"deviceOsVersionCode\":\"16\",\"deviceType\":\"PHONE\",\"phoneCarrier\":\"\"}"
        override val upaId = "un-upa-id"
        override val companyId = "1"
        override val loginCompanyId = "despegar"
        override val domain = "www.brand.example"
        override val channel = "android-app"
        /**
         * Each instance gets its own empty map.
         */
        override val extraHeaders = mutableMapOf<String,String>()
        override val userAgent: String? = null

    }


    /**
     * Being a data class, equals, hashCode and toString use only site and the two resource ids,
     * not the properties declared in the body.
     */
    private data class TestAppBrandConfig constructor(
        private val site: String?,
        override val brandLogoResId: Int = 0,
        override val athThemeResId: Int
        ) : BrandConfig {
        override val brandName = "Brand"
        override val privacyPolicyUrl: String

        init {
            // A null site falls back to "ar"; lowercase() uses the root locale, so site "MX"
            // becomes "mx".
            val selectedCountry = if (site != null) site.lowercase() else "ar"
            // %1$s is replaced by selectedCountry, with the dollar sign escaped from Kotlin
            // templates; site "MX" puts "mx" as the path segment before /confidentiality.
            this.privacyPolicyUrl = java.lang.String.format("http://comercial.brand.example/%1\$s/confidentiality", selectedCountry)
        }
    }


    /**
     * Singleton that only writes debug log lines.
     */
    private object TestAppBreadcrumbTracker : BreadcrumbTracker {
        private val LOGGER = LoggerFactory.getLogger(TestAppBreadcrumbTracker::class.java)

        override fun trackBreadcrumb(breadcrumbName: String?, attributes: Map<String, Any>?) {
            // A null attributes map is rendered as the text "null", because Kotlin's toString
            // accepts a nullable receiver.
            LOGGER.debug(String.format("Executing trackBreadcrumb, breadcrumbName: %s attributes: %s", breadcrumbName, attributes.toString()))
        }

        override fun logHandledException(e: Exception) {
            LOGGER.debug(String.format("Executing logHandledException"))
        }

    }
}
