/*
 * Shows a warning-coloured banner with one of three error messages chosen by `mode`, and hides
 * itself for NO_ERROR. Setting `mode` stores the value at once, then posts the visibility,
 * retry-button and text changes to the view's UI queue. While the mode is SECONDARY_ERROR, the
 * banner registers a network callback for internet-capable networks. When such a network becomes
 * available, the callback clears the mode, which in turn unregisters the callback. Detaching from
 * the window unregisters any callback and drops the cached ConnectivityManager.
 */
package com.ixnerex.whitelabel.commons.webkit.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.databinding.WlWebViewConnectionErrorBannerBinding
import com.ixnerex.whitelabel.commons.domain.AbstractApplication

import kotlin.math.roundToInt

class WebViewConnectionErrorBanner @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    enum class ErrorBannerMode {
        MAIN_FRAME_CONNECTION_ERROR,
        MAIN_FRAME_GENERIC_ERROR,
        SECONDARY_ERROR,
        NO_ERROR;

        fun isMainFrameError() = this == MAIN_FRAME_CONNECTION_ERROR || this == MAIN_FRAME_GENERIC_ERROR
    }

    private val binding = WlWebViewConnectionErrorBannerBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Volatile because the network callback writes it off the UI thread. Each posted block uses
     * its own captured value, so two quick changes run in order and the last one wins.
     */
    @Volatile
    var mode = ErrorBannerMode.NO_ERROR
        set(value) {
            field = value
            post {
                with(binding) {
                    if (value == ErrorBannerMode.NO_ERROR) {
                        this@WebViewConnectionErrorBanner.visibility = GONE
                    } else {
                        this@WebViewConnectionErrorBanner.visibility = VISIBLE
                        // Retry shows only for main-frame connection errors, and this overrides
                        // whatever setRetryButtonOnClickListener set before.
                        errorRetry.visibility = if (value == ErrorBannerMode.MAIN_FRAME_CONNECTION_ERROR) VISIBLE else GONE
                        errorMessage.text = getErrorBannerMessage(context, value)
                    }
                    if (value == ErrorBannerMode.SECONDARY_ERROR) {
                        // The null check stops repeated SECONDARY_ERROR assignments from
                        // registering a second callback.
                        if (networkCallback == null) {
                            this@WebViewConnectionErrorBanner.networkCallback = createNetworkCallback()
                            registerNetworkCallback(this@WebViewConnectionErrorBanner.networkCallback!!)
                        }
                    } else {
                        // Any other mode releases the callback, including the NO_ERROR that the
                        // callback itself sets.
                        unregisterNetworkCallbackIfNeeded()
                    }
                }
            }
        }

    init {
        orientation = VERTICAL
        visibility = GONE

        // Left, top and right padding is 16dp and bottom padding is 8dp; at density 2.0 that gives
        // 32px, 32px, 32px and 16px.
        setPadding(
            PADDING_DEFAULT_DP.dpToPixels(resources).roundToInt(),
            PADDING_DEFAULT_DP.dpToPixels(resources).roundToInt(),
            PADDING_DEFAULT_DP.dpToPixels(resources).roundToInt(),
            PADDING_BOTTOM_DP.dpToPixels(resources).roundToInt()
        )

        elevation = ELEVATION_DP.dpToPixels(resources)
        setBackgroundResource(R.color.eva_warning1_color)
    }

    /**
     * A listener shows the retry button and null hides it. The next mode change other than
     * NO_ERROR sets its visibility by mode again.
     */
    fun setRetryButtonOnClickListener(onClickListener: OnClickListener?) {
        with(binding) {
            errorRetry.run {
                setOnClickListener(onClickListener)
                visibility = if (onClickListener == null) GONE else VISIBLE
            }
        }
    }

    /**
     * NO_ERROR maps to null, but the mode setter calls this only for the other three modes.
     */
    private fun getErrorBannerMessage(
        context: Context, errorBannerMode: ErrorBannerMode
    ): String? {
        val res = when (errorBannerMode) {
            ErrorBannerMode.MAIN_FRAME_CONNECTION_ERROR -> R.string.wl_main_frame_connection_error_message
            ErrorBannerMode.MAIN_FRAME_GENERIC_ERROR -> R.string.wl_default_error_message
            ErrorBannerMode.SECONDARY_ERROR -> R.string.wl_secondary_connection_error_message
            ErrorBannerMode.NO_ERROR -> null
        }
        return res?.let { context.getString(it) }
    }

    /**
     * Scales dp by screen density, so 16f at density 1.5 gives 24f. Padding rounds the result,
     * while elevation keeps the float.
     */
    private fun Float.dpToPixels(r: Resources): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this, r.displayMetrics)

    /**
     * Unregistering runs first and uses the cached manager; only after that is the cache cleared.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        unregisterNetworkCallbackIfNeeded()
        connectivityManager = null
    }

    private var connectivityManager: ConnectivityManager? = null

    /**
     * Fetches the system ConnectivityManager lazily and caches it. If this returns null,
     * registering is skipped.
     */
    private fun getConnectivityManager(): ConnectivityManager? {
        if (connectivityManager == null) {
            connectivityManager = ContextCompat.getSystemService(context, ConnectivityManager::class.java)
        }
        return connectivityManager
    }

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private fun createNetworkCallback(): ConnectivityManager.NetworkCallback {
        return object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Only a secondary error is cleared on reconnect; main-frame errors stay until
                // mode is set again.
                if (mode == ErrorBannerMode.SECONDARY_ERROR) {
                    mode = ErrorBannerMode.NO_ERROR
                }
            }
        }
    }

    @SuppressLint("NewApi")
    private fun registerNetworkCallback(networkCallback: ConnectivityManager.NetworkCallback) {
        // Any exception from building the request or from registering is logged as a warning, not
        // thrown.
        try {
            val networkRequest = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()

            getConnectivityManager()?.registerNetworkCallback(networkRequest, networkCallback)
        } catch (exception: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                "Unexpected exception register NetworkCallback", exception
            )
        }
    }

    private fun unregisterNetworkCallbackIfNeeded() {
        try {
            networkCallback?.let {
                getConnectivityManager()?.unregisterNetworkCallback(it)
                // Clearing the field lets a later SECONDARY_ERROR register a fresh callback.
                networkCallback = null
            }
        } catch (exception: Exception) {
            AbstractApplication.getInstance().applicationServices.exceptionTracker.logWarningException(
                "Unexpected exception unregister NetworkCallback", exception
            )
        }
    }

    companion object {
        private const val PADDING_DEFAULT_DP = 16f
        private const val PADDING_BOTTOM_DP = 8f
        private const val ELEVATION_DP = 1f
    }
}
