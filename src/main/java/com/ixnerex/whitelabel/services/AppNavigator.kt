/*
 * Builds and launches the app's navigation intents: screens, URIs, deep links, notification
 * pending intents and the system settings page. Screen intents come from the target activities'
 * own factories. URI intents become either a plain view intent pinned to this package or an intent
 * resolved by UriHandlerManager. Deep-link and pending intents target DeepLinkDispatcherActivity
 * inside this package. Schemeless URIs and launch failures are logged as warnings through the
 * shared ExceptionTracker and are not thrown.
 */
package com.ixnerex.whitelabel.services

import android.app.Activity
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import com.ixnerex.whitelabel.app.ui.DeepLinkDispatcherActivity
import com.ixnerex.whitelabel.commons.domain.DebugFragmentType
import com.ixnerex.whitelabel.commons.domain.Navigator
import com.ixnerex.whitelabel.commons.fragment.RestrictedNavigationFragmentContainer
import com.ixnerex.whitelabel.commons.services.UriHandlerManager
import com.ixnerex.whitelabel.domain.DebugContext
import com.ixnerex.whitelabel.home.ui.country.account.CountrySelectorAccountActivity
import com.ixnerex.whitelabel.home.ui.country.onboarding.CountrySelectorOnBoardingActivity
import com.ixnerex.whitelabel.home.ui.home.HomeActivity
import com.ixnerex.whitelabel.home.ui.splash.SplashActivity
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import java.util.Random

/**
 * Extra key under which getPendingIntent stores the caller's tracking data, including a null
 * value.
 */
internal const val TRACKING_DATA_EXTRA = "com.ixnerex.whitelabel.tracking_data"

class AppNavigator(private val uriHandlerManager: UriHandlerManager,
                   private val exceptionTracker: ExceptionTracker) : Navigator {

    override fun getCountrySelectionAccountIntent(context: Context) = CountrySelectorAccountActivity.getIntent(context)

    override fun getCountrySelectionOnBoardingIntent(context: Context) = CountrySelectorOnBoardingActivity.getIntent(context)

    override fun getDebugSettingsIntent(context: Context, debugFragmentType: DebugFragmentType) = DebugContext.getDebugSettingsIntent(context, debugFragmentType)

    override fun getHomeIntent(context: Context, tabId: String?) = HomeActivity.getIntent(context, tabId)

    override fun getRestartHomeIntent(context: Context) = HomeActivity.restartIntent(context)

    override fun getResetCurrentTabHomeIntent(context: Context) = HomeActivity.getResetCurrentTabIntent(context)

    override fun getSplashIntent(context: Context, nextIntent: Intent?) = SplashActivity.getIntent(context, nextIntent)

    /**
     * A URI without a scheme yields null. Outside an Activity it becomes an ACTION_VIEW intent
     * limited to this package, with the new-task flag that startActivity from a non-Activity
     * context requires. From an Activity, UriHandlerManager resolves it, given the container's
     * navigation restrictions or null. The title extra is added only when both an intent and a
     * title exist.
     */
    override fun getIntent(context: Context, uri: Uri, title: String?) =
            if (uri.scheme != null) {
                (if (context !is Activity) Intent(Intent.ACTION_VIEW, uri)
                .run { `package` = context.packageName
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
                else uriHandlerManager.resolveIntent(uri, (context as? RestrictedNavigationFragmentContainer)?.getRestrictToNavigationTypes()).intent)
                    ?.apply { title?.let { putExtra("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", it) } }
            } else {
                exceptionTracker.logWarningException("Invalid Uri with null scheme, uri=$uri ")
                null
            }

    /**
     * An intent with no package set never counts as internal.
     */
    override fun isInternalIntent(context: Context, intent: Intent) =
            context.packageName == intent.`package`

    /**
     * The random request code (0 to 64999) and the random query parameter keep each pending intent
     * distinct, because PendingIntent matches on request code and intent data and would otherwise
     * reuse an existing one.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    override fun getPendingIntent(context: Context, url: String, trackingData: String?): PendingIntent {
        val intent = Intent(context, DeepLinkDispatcherActivity::class.java)
        intent.data = addRandomParam(Uri.parse(url))
        //Restringe el intent a la aplicación
        intent.`package` = context.packageName
        intent.putExtra(TRACKING_DATA_EXTRA, trackingData)
        return PendingIntent.getActivity(context, Math
                .abs(Random().nextInt(65000)), intent, pendingIntentFlag())
    }

    override fun getStartWithDeepLinkIntent(context: Context, uri: Uri) =
            Intent(context, DeepLinkDispatcherActivity::class.java).apply {
                data = uri
                `package` = context.packageName
            }

    override fun startWithDeepLink(context: Context, uri: Uri) {
        this.safeStartActivity(context, getStartWithDeepLinkIntent(context, uri))
    }

    /**
     * From API 31 a mutability flag is required, so FLAG_MUTABLE is used there. Older versions use
     * FLAG_UPDATE_CURRENT.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    private fun pendingIntentFlag() =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_MUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

    private fun addRandomParam(uri: Uri): Uri {
        val stringUri = uri.toString()
        val returnedUriBuilder = StringBuilder(stringUri)
        if (uri.pathSegments.isEmpty() && (uri.query == null || uri.query!!.isEmpty()) && !stringUri.endsWith("/")) {
            returnedUriBuilder.append("/")
        }

        if (uri.query == null || uri.query!!.isEmpty()) {
            returnedUriBuilder.append("?")
        } else {
            returnedUriBuilder.append("&")
        }

        return Uri.parse(returnedUriBuilder.append("rnd-pn=").append(Math.abs(Random().nextInt())).toString())
    }

    override fun startActivityWhitHomeInStack(context: Context, intent: Intent) =
            HomeActivity.startActivityWhitHomeInStack(context, intent)


    /**
     * A null intent, or a startActivity call that throws, gives false, and the throw is logged.
     * Because let is inline, return true leaves the whole function.
     */
    override fun safeStartActivity(context: Context, intent: Intent?): Boolean =
            intent?.let {
                try {
                    context.startActivity(it)
                    return true
                } catch (e: Exception) {
                    exceptionTracker.logWarningException("Error in startActivity() with intent $intent", e)
                }
                false
            } ?: false

    /**
     * Only the class name is compared, so a null component gives false.
     */
    override fun isDeepLinkDispatcherActivity(component: ComponentName?) =
            component?.className == DeepLinkDispatcherActivity::class.java.name

    /**
     * Opens this app's details page in the system settings; any failure is logged and swallowed.
     */
    override fun startSettingsApp(context: Context) {
        try {
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                addCategory(Intent.CATEGORY_DEFAULT)
                data = Uri.parse("package:" + context.packageName)
            }
            context.startActivity(intent)
        } catch (e: Exception) {
            exceptionTracker.logWarningException("Could not open app settings. ", e)
        }
    }

}
