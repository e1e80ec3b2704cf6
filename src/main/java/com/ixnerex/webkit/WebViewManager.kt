package com.ixnerex.webkit

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ixnerex.webkit.config.CommonCookiesProvider
import com.ixnerex.webkit.config.WebKit
import com.ixnerex.webkit.config.WebViewRequestInterceptor
import com.ixnerex.webkit.cookies.CompositeCookiePermissionProviderFactory
import com.ixnerex.webkit.interceptor.LoginSpecialDomainWebViewUrlInterceptor
import com.ixnerex.webkit.interceptor.LoginWebViewUrlInterceptor
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.javascript.EventJavascriptDispatcher
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.webkit.util.InternalReferrerHelper
import com.ixnerex.webkit.util.Loader
import com.ixnerex.webkit.util.NetworkUtils

import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

import okhttp3.Cookie

/**
 * Webview importable que utiliza la configuración global [WebKit] para ser inicializada
 */
class WebViewManager(
    webView: WebView,
    lifecycleOwner: LifecycleOwner,
    webViewClient: WebViewClient? = WebKitWebViewClient(),
    private val loader: Loader,
    private val eventJavascriptDispatcher: EventJavascriptDispatcher
) : LifecycleObserver {

    val webView: WebView

    /**
     * Define si se deberá habilitar el base url personalizado para cambiar el host
     */
    var replaceUrlDomainEnabled: Boolean = true

    /**
     * Cliente que permite escuchar eventos sobre de la WebView
     */
    val webViewClient: WebViewClient? = webViewClient

    /**
     * Cliente que permite escuchar eventos externos sobre la WebView
     */
    var webChromeClient: WebChromeClient? = null

    /**
     * Headers adicionales que se inyectan en los request (con [loadUrl])
     */
    var additionalHttpHeaders: Map<String, String>? = null

    /**
     * Headers adicionales que se inyectan en los request (con [loadUrl] y por la [WebViewClient]) agregados posterior al [additionalHttpHeaders]
     */
    var customDebugHttpHeaders: Map<String, String>? = null

    /**
     * Indicador para habilitar/deshabilitar la asignación del User Agent personalizado
     */
    var useCustomUserAgentEnabled: Boolean = true

    /**
     * Indicador para habilitar/deshabilitar el chequeo de conexión antes de cargar la URL
     */
    var intialConnectionCheckEnabled: Boolean = true

    /**
     * Indicador para habilitar/deshabilitar el interceptor para abrir en el browser de Android una URL
     */
    var redirectToBrowserInterceptorEnabled: Boolean = true

    /**
     * Flag to indicate whether to reload using the current url when an auth update is required (default value is true)
     */
    var useCurrentUrlToReloadForAuthUpdate = true

    /**
     * Flag to indicate whether a reload should be performed in case of an authentication update in the onResume.
     */
    var onResumeReloadForAuthUpdateEnabled: Boolean = true

    /**
     * Flag to indicate whether a reload should be performed in case of a refresh required broadcast.
     */
    var onResumeReloadForRefreshRequiredEnabled: Boolean = true

    /**
     * Si la propiedad se configura con un valor mayor a 0, el webview se recargará en un onResume si hubo un onPause y ya pasó
     * la cantidad de tiempo en milisegundos indicado en elapsedTimeSinceLastOnPause
     */
    var onResumeReloadAfterIntervalMillis = 0L

    /**
     * Si el indicador [clearHistoryWithReloadForAuthUpdate] se configura en true las recargas por cambio de autenticación se ejecutaran
     * el [WebView.clearHistory()] previamente a cargar la URL
     */
    var clearHistoryWithReloadForAuthUpdate = false

    /**
     * Callback disparado cuando falla un login o fue cancelado
     */
    var onLoginFailedOrDismissed: (() -> Unit)? = null

    /**
     * Callback disparado cuando se inicia la ejecución de un login.
     */
    var onLoginStarted: (() -> Unit)? = null

    /**
     * Permite configurar un [WebViewRequestInterceptor] que se usará para inyectar los headers de debugging.
     *
     * Si no se configura ninguna, se creará por defecto una por medio de [DebugConfig.createDebugWebViewRequestInterceptor]
     */
    var customDebugWebViewRequestInterceptor: WebViewRequestInterceptor? = null

    /**
     * Permite configurar si se agregará/quitará el webViewRequestInterceptor usado para inyectar los headers
     * de debug configurados en el [DebugConfig.debugHeaders]. Si esta variable está configurada en null, el valor se obtendrá
     * por medio de [DebugConfig.injectHeadersEnabled]
     */
    var injectDebugHeadersEnabled: Boolean? = null

    /**
     * Callback used to define if the WebView should be refreshed after being revisited.
     */
    var shouldRefreshWhenRevisited: () -> Boolean = { false }

    /**
     * Horario en milisegundos en el que se ejecutó onPause()
     */
    private var lastOnPauseTimeMillis: Long = 0

    /**
     * Headers adicionales usados en el último [loadUrl]
     */
    internal var loadUrlHttpHeaders: Map<String, String>? = null

    /**
     * Cookies de Autenticación usadas en el último [configureWebView], [reloadForAuthUpdate]
     */
    internal var lastAuthenticationCookies: Map<String, String?>? = null

    /**
     * Indicador que se encuentra en ejecución el reload de [reloadForAuthUpdate]
     */
    internal var reloadForAuthInProgress: Boolean = false

    /**
     * Indicador del estado de vida de la [WebView]
     */
    internal var destroyed = false

    /**
     * Indicador para saber si la [WebView] ya fué configurada, o si debe diferir el pedido de carga de la url
     * (esto sucede si llaman a [webViewManager.loadUrl(url)] antes de que finalice el [this.configureWebView {...}]
     */
    private var webViewConfigured = false

    private var pendingUrl: String? = null

    /**
     * Última url cargada por [innerLoadUrl]
     */
    private var initialUrl: String? = null

    /**
     * Permite definir cuando es la primera vez que se ejecuta el onResume, para que no se dispare
     * un refresh por cambio de autenticación
     */
    private var firstOnResume: Boolean = true

    /**
     * Broadcast receiver para escuchar mensajes de recarga de WebViews
     */
    private var refreshRequiredBroadcastReceiver: BroadcastReceiver? = null

    /**
     * Flag to indicate that reload is needed because a refresh required broadcast was received.
     * The WebView should reload during [onResume] if this flag is true.
     */
    private var refreshRequiredReceived: Boolean = false

    private var domain: String? = null
    private var replacementScheme = HTTPS_SCHEME
    private var replacementPort: Int? = null

    init {
        this.webView = webView
        // Registration happens in the constructor, so lifecycle callbacks can arrive before
        // configureWebView runs.
        lifecycleOwner.lifecycle.addObserver(this)
    }

    /**
     * Permite configurar o consultar los posibles cambios que se pueden realizar sobre el dominio inicial
     */
    fun getDomain(): String? {
        return domain
    }

    fun setDomain(value: String?) {
        this.domain = value
    }

    fun configureWebView(onComplete: () -> Unit) {
        if (BuildConfig.DEBUG) {
            logger.info("Configuring webview")
        }

        val webSettings: WebSettings = webView.settings

        with(webSettings) {
            javaScriptEnabled = true
            domStorageEnabled = true
            databaseEnabled = true
            layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
            setRenderPriority(WebSettings.RenderPriority.HIGH)
        }

        if (BuildConfig.DEBUG) {
            with (webSettings) {
                // Allows read from filesystem using file: scheme URLs
                allowFileAccessFromFileURLs = true
                // Allows to perform AJAX requests from the JavaScript engine.
                allowUniversalAccessFromFileURLs = true
            }
        }

        if (useCustomUserAgentEnabled) {
            WebKit.userAgentGenerator?.let {
                webSettings.userAgentString = it.buildUserAgent()
            }
        }

        // Indicamos que queremos que se acepta cookies de terceros
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

        // The page calls these interfaces by these exact names, so renaming them breaks the page
        // side.
        webView.addJavascriptInterface(WebKitFirebaseJavaScriptInterface(), "FirebaseAnalyticsWebInterface")
        webView.addJavascriptInterface(WebKitPostMessageListenerJavaScriptInterface(eventJavascriptDispatcher), "PostMessageListenerWebInterface")

        // Remote debugging is switched on or off for all WebViews in the process, not just this
        // one.
        WebView.setWebContentsDebuggingEnabled(!WebKit.appInfo.isProductionEnvironment)

        webView.webChromeClient = webChromeClient

        webViewClient?.let {
            webView.webViewClient = it
        }

        loadUrlHttpHeaders = additionalHttpHeaders
        if (!WebKit.appInfo.isProductionEnvironment) {
            applyDebugConfig()
        }

        // The domain falls back to the app's site domain only when it is blank after debug config,
        // so a debug base url host takes priority.
        if (this.domain.isNullOrBlank()) {
            this.domain = WebKit.appInfo.siteDomain

            if (BuildConfig.DEBUG) {
                logger.info("Domain not specified, domain configured according to App country, domain=${this.domain}")
            }
        }

        (webViewClient as? WebKitWebViewClient)?.defaultInterceptors = buildDefaultInterceptors()

        // Configuramos las cookies
        val authCookies = AuthenticationService.authenticationCookies()
        // Everything in this callback runs after the asynchronous cookie setup. Loads requested
        // before then are kept in pendingUrl and replayed here. Only the last requested url
        // survives.
        setCookiesIfNeeded(authCookies, WebKit.commonCookiesProvider, this.webView.context) {
            if (!destroyed) {
                lastAuthenticationCookies = authCookies

                webViewConfigured = true
                onComplete()

                // The pending url is always loaded without clearing history, whatever flag the
                // caller passed to loadUrl.
                pendingUrl?.let {
                    innerLoadUrl(it, false)
                    pendingUrl = null
                }
            }
        }
    }

    fun loadUrl(url: String) {
        loadUrl(url, false)
    }

    fun loadUrl(url: String, clearHistory: Boolean) {
        // Before configureWebView completes, only the last url is kept. An earlier pending url is
        // replaced, not queued.
        if (webViewConfigured) {
            pendingUrl = null
            innerLoadUrl(url, clearHistory)
        } else {
            pendingUrl = url
        }
    }

    private fun innerLoadUrl(url: String, clearHistory: Boolean) {
        var urlWithCustomBaseUrl: String = url

        val domain = this.domain
        if (domain != null && replaceUrlDomainEnabled) {
            urlWithCustomBaseUrl = replaceDomainAndScheme(url, domain)
        }

        val webKitWebViewClient = webViewClient as? WebKitWebViewClient
        webKitWebViewClient?.onBeforePageStarted(webView, urlWithCustomBaseUrl)

        if (intialConnectionCheckEnabled) {
            if (!NetworkUtils.hasInternetConnection(this.webView.context)) {
                PageLoadErrorDialogFragment.show(webView, R.string.wktConnectionErrorMessage)
                webKitWebViewClient?.onPageFinishedWithError(webView, urlWithCustomBaseUrl, WebViewClient.ERROR_CONNECT)
                return
            }
        }

        // Set auth cookie for WebView
        domain?.substringAfter(".")?.let {
            CookieService.setAuthWebViewCookie(urlWithCustomBaseUrl, it)
        }

        // Store the initial url
        this.initialUrl = urlWithCustomBaseUrl

        // This is a copy, so adding Referer never changes loadUrlHttpHeaders, which auth reloads
        // reuse without a referrer.
        val extraHeaders = this.loadUrlHttpHeaders?.toMutableMap() ?: mutableMapOf()

        // Add referrer header
        val referrer = InternalReferrerHelper.getReferrerFromIntent(this.webView.context as? Activity)
        referrer?.let { extraHeaders[REFERER_HEADER] = it }

        if (BuildConfig.DEBUG) {
            logger.debug("Load url in webview, referrer=$referrer")
        }

        // A loader flag takes priority over clearHistory. The history is cleared when the next
        // page finishes, without the about:blank step, and the flag is reset so this happens only
        // once.
        if (loader.wasLoaderLoaded) {
            clearHistoryOnFirstLoad { webView.loadUrl(urlWithCustomBaseUrl, extraHeaders) }
        } else if (clearHistory) {
            clearWebView { webView.loadUrl(urlWithCustomBaseUrl, extraHeaders) }
        } else {
            webView.loadUrl(urlWithCustomBaseUrl, extraHeaders)
        }
    }

    /**
     * Se limpia la WebView
     *
     * @param clearCallback callback invocado cuando ya se limpio completamente la WebView
     */
    private fun clearWebView(clearCallback: () -> Unit) {
        if (BuildConfig.DEBUG) {
            logger.debug("Clear WebView history")
        }

        webView.stopLoading()
        webView.clearHistory()
        (webViewClient as? WebKitWebViewClient)?.clearHistoryOnNextPageFinished()

        // Replacing the location with about:blank before loading drops the old page from the back
        // stack. The real load starts only in the callback, after the replace has run.
        webView.evaluateJavascript(LOCATION_REPLACE_ABOUT_BLANK_JAVASCRIPT) { _ ->
            if (BuildConfig.DEBUG) {
                logger.debug("$LOCATION_REPLACE_ABOUT_BLANK_JAVASCRIPT called")
            }

            clearCallback()
        }
    }

    /**
     * Se limpia la WebView antes de la primera navegación
     *
     * @param clearCallback callback invocado cuando ya se limpio completamente la WebView
     */
    private fun clearHistoryOnFirstLoad(clearCallback: () -> Unit) {
        if (BuildConfig.DEBUG) {
            logger.debug("Clearing WebView before loader")
        }

        loader.wasLoaderLoaded = false
        (webViewClient as? WebKitWebViewClient)?.clearHistoryOnNextPageFinished()
        clearCallback()
    }

    /**
     * Si definimos un dominio, obtenemos la url con ese dominio y el esquema establecido por [replacementScheme] siempre y cuando no sea una url local
     */
    private fun replaceDomainAndScheme(url: String, domain: String): String {
        val uri = Uri.parse(url)
        return if (FILE_SCHEME.equals(uri.scheme)) {
            url
        } else {
            val targetDomain = if (replacementPort != null) "$domain:$replacementPort" else domain
            uri.buildUpon().scheme(replacementScheme).encodedAuthority(targetDomain).toString()
        }
    }

    private fun authCookiesWasChanged(): Boolean {
        // This is false while no auth cookies have been recorded yet, so a null baseline never
        // triggers a reload.
        return lastAuthenticationCookies?.equals(AuthenticationService.authenticationCookies()) == false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun onResume() {
        if (BuildConfig.DEBUG) {
            logger.info("onResume() called")
        }

        // No se ejecutan las validaciones si es el primer onResume
        if (firstOnResume) {
            firstOnResume = false
            return
        }

        // Only one reload runs per resume. An auth change wins over a broadcast, which wins over
        // shouldRefreshWhenRevisited, which wins over the elapsed interval.
        if (onResumeReloadForAuthUpdateEnabled && authCookiesWasChanged()) {
            onReload()
            reloadForAuthUpdate()
        } else if (refreshRequiredReceived) {
            if (BuildConfig.DEBUG) {
                logger.info("onResume reload, refreshRequiredReceived=$refreshRequiredReceived")
            }
            onReload()
            reloadWithCookiesUpdate()
        } else if (shouldRefreshWhenRevisited()) {
            if (BuildConfig.DEBUG) {
                logger.info("onResume reload, shouldRefreshWhenRevisited()=${shouldRefreshWhenRevisited()}")
            }
            onReload()
            webView.reload()
        } else if (onResumeReloadAfterIntervalMillis > 0 && lastOnPauseTimeMillis > 0) {
            // Both values come from elapsedRealtime, so deep sleep is counted and wall-clock
            // changes have no effect. For example, a pause at 10,000 and a resume at 70,001 with a
            // 60,000 interval give 60,001 and a reload.
            val elapsedTimeSinceLastOnPause = SystemClock.elapsedRealtime() - lastOnPauseTimeMillis
            if (elapsedTimeSinceLastOnPause > onResumeReloadAfterIntervalMillis) {
                if (BuildConfig.DEBUG) {
                    logger.info("onResume reload after time interval (elapsedTimeSinceLastOnPause=$elapsedTimeSinceLastOnPause ms, onResumeReloadAfterIntervalMillis=$onResumeReloadAfterIntervalMillis ms)")
                }
                onReload()
                webView.reload()
            }
        }
    }

    private fun onReload() {
        refreshRequiredReceived = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun onPause() {
        val isFinishing = (this.webView.context as? Activity)?.isFinishing ?: false

        if (BuildConfig.DEBUG) {
            logger.info("onPause() called, isFinishing=$isFinishing")
        }

        if (onResumeReloadForRefreshRequiredEnabled) {
            // Reset refresh required flag for a new refresh.
            refreshRequiredReceived = false

            // Si la activity se cierra no se registra el BroadcastReceiver
            if (!isFinishing) {
                // Register a broadcast receiver for listening local modification requests
                if (refreshRequiredBroadcastReceiver == null) {
                    // The receiver is registered once and kept across pauses, so broadcasts that
                    // arrive while visible also set the flag. onDestroy unregisters it.
                    val broadcastReceiver = RefreshRequiredBroadcastReceiver()
                    LocalBroadcastManager.getInstance(webView.context)
                        .registerReceiver(broadcastReceiver, IntentFilter(ACTION_REFRESH_REQUIRED))
                    refreshRequiredBroadcastReceiver = broadcastReceiver
                }
            }
        }

        if (onResumeReloadAfterIntervalMillis > 0) {
            lastOnPauseTimeMillis = SystemClock.elapsedRealtime()
        }
        // Clearing the flag here keeps a reload abandoned mid-pause from blocking the auth reload
        // on the next resume.
        reloadForAuthInProgress = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun onDestroy() {
        if (BuildConfig.DEBUG) {
            logger.info("onDestroy() called")
        }
        // Setting destroyed first makes cookie callbacks that finish later skip touching the
        // destroyed WebView.
        this.destroyed = true

        refreshRequiredBroadcastReceiver?.let {
            LocalBroadcastManager.getInstance(webView.context)
                .unregisterReceiver(it)
        }

        // Las excepciones al destruir la WebView se registran sin propagarse
        try {
            webView.stopLoading()
            webView.removeAllViews()
            webView.destroy()
        } catch (e: Exception) {
            WebKit.exceptionTracker.logHandledException(e)
        }
    }

    /**
     * Recarga la página en la WebView si las cookies de autenticación cambiaron
     */
    internal fun reloadForAuthUpdateIfNeeded() {
        if (BuildConfig.DEBUG) {
            logger.info("reloadForAuthUpdateIfNeeded() called")
        }

        if (authCookiesWasChanged()) {
            reloadForAuthUpdate()
        }
    }

    /**
     * Reloads the current or last url to have the new cookies
     */
    private fun reloadForAuthUpdate(redirectUrl: String? = null) {
        // Define a flag to avoid that reloadForAuthUpdate is called more than once unless a
        // redirectUrl is provided, which means that is already a result of a login call and should apply anyway.
        if (reloadForAuthInProgress && redirectUrl == null) {
            return
        }
        reloadForAuthInProgress = true

        if (BuildConfig.DEBUG) {
            logger.info("reloadForAuthUpdate() called, redirectUrl=$redirectUrl")
        }

        val authCookies = AuthenticationService.authenticationCookies()
        setCookiesIfNeeded(authCookies, WebKit.commonCookiesProvider, this.webView.context) {
            if (!destroyed) {
                lastAuthenticationCookies = authCookies

                // A redirect url is used first. Otherwise the url the client saw before the page
                // started, or the WebView's url, is used. initialUrl is used when that url is null
                // or useCurrentUrlToReloadForAuthUpdate is false.
                val url = redirectUrl
                        ?: ((webViewClient as? WebKitWebViewClient)?.beforeStartedUrl ?: webView.url)
                                .let { if (useCurrentUrlToReloadForAuthUpdate && it != null) it else initialUrl }

                if (BuildConfig.DEBUG) {
                    logger.info("reloadForAuthUpdate() url to reload, url=$url")
                }

                if (url != null) {
                    // These are the stored headers, without the Referer that innerLoadUrl adds.
                    val extraHeaders = this.loadUrlHttpHeaders ?: emptyMap()
                    if (clearHistoryWithReloadForAuthUpdate) {
                        clearWebView { webView.loadUrl(url, extraHeaders) }
                    } else {
                        webView.loadUrl(url, extraHeaders)
                    }
                } else {
                    WebKit.exceptionTracker.logWarningException("WebView not reloaded after auth update because the url is null")
                }
            }

            // This runs even when destroyed, so the guard never stays set.
            reloadForAuthInProgress = false
        }
    }

    private fun reloadWithCookiesUpdate(reloadWebView: Boolean = true) {
        if (BuildConfig.DEBUG) {
            logger.info("reloadWithCookiesUpdate() called")
        }

        val authCookies = AuthenticationService.authenticationCookies()
        val commonCookies = WebKit.commonCookiesProvider
        setCookiesIfNeeded(authCookies, commonCookies, this.webView.context) {
            if (!destroyed) {
                lastAuthenticationCookies = authCookies
                if (reloadWebView) {
                    webView.reload()
                }
            }
        }
    }

    /**
     * Async cookies update without reloading the webView.
     */
    fun privateReloadCookies() {
        reloadWithCookiesUpdate(reloadWebView = false)
    }

    private fun buildDefaultInterceptors(): List<WebViewUrlInterceptor> {
        val interceptors = mutableListOf<WebViewUrlInterceptor>()

        interceptors.addAll(createLoginInterceptors())
        return interceptors.toList()
    }

    /**
     * Create login interceptors
     */
    private fun createLoginInterceptors(): List<WebViewUrlInterceptor> {
        val authenticationCallback = object : LoginSpecialDomainWebViewUrlInterceptor.AuthenticationCallbackWithRedirect() {
            override fun onLoginStarted() {
                if (BuildConfig.DEBUG) {
                    logger.info("onLoginStarted called()")
                }

                this@WebViewManager.onLoginStarted?.invoke()
            }

            override fun onLoginSuccess() {
                if (BuildConfig.DEBUG) {
                    logger.info("onLoginSuccess called()")
                }

                if (!destroyed) {
                    reloadForAuthUpdate(redirectUrl)
                }
            }

            override fun onLoginFailedOrDismissed() {
                if (BuildConfig.DEBUG) {
                    logger.info("onLoginFailedOrDismissed called()")
                }

                if (!destroyed) {
                    this@WebViewManager.onLoginFailedOrDismissed?.invoke()
                }
            }
        }

        return listOf(
            LoginSpecialDomainWebViewUrlInterceptor(domain, authenticationCallback),
            LoginWebViewUrlInterceptor(authenticationCallback)
        )
    }

    /**
     * Configure custom baseUrl (scheme, domain and port) if it was configured and inject debug headers.
     */
    private fun applyDebugConfig() {
        WebKit.debugConfig?.let { debugConfig ->
            debugConfig.customBaseUrl?.let { customBaseUrl ->
                val baseUri = Uri.parse(customBaseUrl)

                // The debug base url replaces the domain set before configureWebView. If the url
                // has no host, domain becomes null and no url rewriting happens.
                domain = baseUri.host
                replacementScheme = baseUri.scheme ?: replacementScheme
                // Uri reports -1 for no port, so only an explicit port is kept.
                replacementPort = if (baseUri.port > 0) baseUri.port else null

                replaceUrlDomainEnabled = true
                redirectToBrowserInterceptorEnabled = AppDomainsUtils.hasAppDomain(baseUri)

                if (BuildConfig.DEBUG) {
                    logger.info("Using debug custom base url, scheme=$replacementScheme " +
                            " domain=$domain ")
                }
            }

            // Priority order: injectDebugHeadersEnabled (if defined by interface) else use debugConfig.isInjectHeadersEnabled)
            var isInjectHeadersEnabled = injectDebugHeadersEnabled ?: debugConfig.isInjectHeadersEnabled

            if (BuildConfig.DEBUG) {
                logger.info("injectDebugHeadersEnabled=$isInjectHeadersEnabled")
            }

            if (isInjectHeadersEnabled) {
                // Enable debug interceptor only if is needed. Store the interceptor to make available for reading at runtime.
                (webViewClient as? WebKitWebViewClient)?.debugWebViewRequestInterceptor =
                        customDebugWebViewRequestInterceptor
                                ?: debugConfig.createDebugWebViewRequestInterceptor(customDebugHttpHeaders)

                (webViewClient as? WebKitWebViewClient)?.debugWebViewRequestInterceptor?.let {
                    if (BuildConfig.DEBUG) {
                        logger.info("A WebViewRequestInterceptor has been added to inject debug headers ($it)")
                    }
                }

                // Inject debug headers to loadUrlHttpHeaders (injected in loadUrl)
                val loadUrlHeaders = mutableMapOf<String, String>()
                additionalHttpHeaders?.let {
                    loadUrlHeaders.putAll(it)
                }
                debugConfig.debugHeaders?.let {
                    loadUrlHeaders.putAll(it)
                }
                customDebugHttpHeaders?.let {
                    loadUrlHeaders.putAll(it)
                }
                loadUrlHttpHeaders = loadUrlHeaders.toMap()
            }
        }
    }

    private inner class RefreshRequiredBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                // Intents with other actions are ignored even if the filter lets them through.
                if (ACTION_REFRESH_REQUIRED == it.action) {
                    refreshRequiredReceived = true
                }
            }
        }
    }

    companion object {

        private const val CALLER = "WebViewFragment"
        private const val FILE_SCHEME = "file"
        private const val HTTPS_SCHEME = "https"
        private const val LOCATION_REPLACE_ABOUT_BLANK_JAVASCRIPT = "window.location.replace('about:blank')"
        private const val REFERER_HEADER = "Referer"

        /**
         * Broadcast intent action indicating that webViews refresh is required.
         */
        const val ACTION_REFRESH_REQUIRED = "com.ixnerex.webkit.action.REFRESH_REQUIRED"

        internal var cookiesSettingsStatus: CookiesSettingStatus? = null

        /**
         * The cookies are written on the IO dispatcher, and onComplete always runs on Main, even
         * after an exception. Callers must therefore check destroyed themselves. externalScope is
         * GlobalScope by default, so the work outlives the screen.
         */
        fun setCookiesIfNeeded(authenticationCookies: Map<String, String?>, cookiesProvider: CommonCookiesProvider, context: Context, onComplete: () -> Unit) {
            externalScope.launch(Dispatchers.IO) {
                try {
                    setCookiesIfNeeded(authenticationCookies, cookiesProvider, context)
                } catch (e: Exception) {
                    WebKit.exceptionTracker.logWarningException("Exception setting cookies", e)
                }

                withContext(Dispatchers.Main) {
                    onComplete()
                }
            }
        }

        /**
         * Configura todos los cookies necesarias para que funcione correctamente la WebView
         */
        private suspend fun setCookiesIfNeeded(authenticationCookies: Map<String, String?>, cookiesProvider: CommonCookiesProvider, context: Context) {
            withContext(Dispatchers.IO) {
                // The mutex serialises every read and write of cookiesSettingsStatus. Without it,
                // two managers configuring at once could both see a stale status and write cookies
                // twice or out of order.
                mutex.withLock {
                    val currentCookiesSettingsStatus = cookiesSettingsStatus
                    val cookiePermissionProviderFactory = CompositeCookiePermissionProviderFactory(context)
                    val commonCookiesTag = cookiesProvider.commonCookiesTag

                    val cookiesDomains = WebKit.appInfo.cookiesDomains
                    val siteDomain = WebKit.appInfo.siteDomain

                    // With no cookie domains, nothing is written and the status stays unchanged.
                    // The caller's onComplete still runs, so the page still loads.
                    if (cookiesDomains.isNullOrEmpty()) {
                        WebKit.exceptionTracker.logWarningException("Invalid null or empty cookiesDomains")
                        return@withContext
                    }

                    if (BuildConfig.DEBUG) {
                        logger.info("Cookies configuration")
                    }

                    val cookies = mutableListOf<Cookie>()

                    // Auth cookies are rebuilt only when the map differs from the last applied
                    // set, or on the first run in the process when no status exists yet. The
                    // status is shared through the companion object, so every WebViewManager skips
                    // work another instance has already done.
                    if (currentCookiesSettingsStatus == null || currentCookiesSettingsStatus.authCookies != authenticationCookies) {
                        cookies.addAll(CookieService.createAuthCookies(CALLER, authenticationCookies))
                    }

                    // Common cookies are rebuilt only when the provider tag or the cookie domain
                    // list changed. A provider must change its tag for new values to be pushed.
                    if (currentCookiesSettingsStatus == null || !currentCookiesSettingsStatus.matches(commonCookiesTag, cookiesDomains)) {
                        cookies.addAll(createCommonsCookies(cookiesProvider))
                    }

                    // Permission cookies are added on every call, so the list is never empty when
                    // the factory returns at least one cookie, and the "already configured" branch
                    // is taken only when it returns none.
                    cookies.addAll(cookiePermissionProviderFactory.create())

                    if (cookies.isEmpty()) {
                        if (BuildConfig.DEBUG) {
                            logger.info("Cookies configuration no needed, cookies already configured")
                        }
                    } else {
                        siteDomain?.let {
                            // Every cookie about to be written, plus the auth WebView cookie, is
                            // removed from the site domain first. This keeps the new value from
                            // sitting beside a stale copy under the same name.
                            val onResumeCookieNames = cookies.map { cookie -> cookie.name } + CookieService.getAuthWebViewCookieName()
                            CookieService.removeCookies("http://$siteDomain", onResumeCookieNames)
                        }

                        CookieService.setCookies(cookies, cookiesDomains)

                        // Check duplicated cookies
                        if (WebKit.checkDuplicateCookieEnabled) {
                            checkDuplicateCookies(cookies)
                        }

                        // The status is saved only after the cookies were written. If setCookies
                        // throws, the caller logs the exception and the next call retries the same
                        // set.
                        cookiesSettingsStatus = CookiesSettingStatus(authenticationCookies, commonCookiesTag, cookiesDomains)

                        if (BuildConfig.DEBUG) {
                            logger.info("Cookies configuration completed")
                        }
                    }
                }
            }
        }

        private fun createCommonsCookies(cookiesProvider: CommonCookiesProvider): List<Cookie> {
            val cookies = mutableListOf<Cookie>()

            cookiesProvider.commonCookies?.let {
                cookies += CookieService.createCookies(it)
            }

            cookiesProvider.cookiesForPaths?.let {
                for (cookiesForPaths in it) {
                    cookies += CookieService.createCookieForPaths(
                            cookiesForPaths.name,
                            cookiesForPaths.value,
                            cookiesForPaths.paths)
                }
            }

            return cookies
        }

        private fun checkDuplicateCookies(cookies: List<Cookie>?) {
            val cookieMap = mutableMapOf<String, Cookie>()

            cookies?.let {
                for (cookie in it) {
                    // The key is the upper-cased name plus the path. For example, "sid" and "SID"
                    // on "/" collide and are reported as case-insensitive duplicates. The same
                    // name on different paths does not collide.
                    val sameSensitiveCookieKey = "${cookie.name.toUpperCase(Locale.ROOT)}:${cookie.path}"
                    val sameCaseSensitiveCookie = cookieMap[sameSensitiveCookieKey]

                    if (sameCaseSensitiveCookie != null) {
                        logWarningExceptionForDuplicateCookie(
                                "Duplicate cookie added in WebViewManager.configureWebView",
                                sameCaseSensitiveCookie, cookie)
                    } else {
                        cookieMap[sameSensitiveCookieKey] = cookie
                    }
                }
            }
        }

        private fun logWarningExceptionForDuplicateCookie(message: String, previousCookie: Cookie, duplicateCookie: Cookie) {
            // "case-sensitive" means the two names are identical. "case-insensitive" means they
            // differ only in letter case.
            val caseMessage = if (duplicateCookie.name == previousCookie.name) { "case-sensitive" } else { "case-insensitive" }
            WebKit.exceptionTracker.logWarningException("$message ($caseMessage): $previousCookie and $duplicateCookie")
        }

        var externalScope: CoroutineScope = GlobalScope
        internal val mutex = Mutex()

        data class CookiesSettingStatus(val authCookies: Map<String, String?>, val commonCookiesTag: String, val cookiesDomains: List<String>) {

            fun matches(commonCookiesTag: String, cookiesDomains: List<String>): Boolean {
                return commonCookiesTag == this.commonCookiesTag &&
                        cookiesDomains == this.cookiesDomains
            }
        }
    }
}
