/*
 * Hosts a configurable WebView screen. onCreate reads the launch arguments and the per-id
 * WebViewSettings. Once the view exists, the toolbar, bottom bar and JavaScript event commands are
 * wired, and the base fragment receives a custom WebViewClient carrying an ordered list of URL
 * interceptors. Page-load callbacks drive the performance traces, the error banner and the toolbar
 * state, while onWebViewGoBack applies settings-based pop, reset and skip rules before ordinary
 * back navigation. Image upload runs from onShowFileChooser through a camera permission request
 * and a chooser launch to handleChooseFile, sharing uploadPhotoCallback and cameraPhotoFileUri
 * across those steps. Sharing reads the page's og:image meta tag, rewrites the URL and tries a
 * short link before sending a share intent.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebBackForwardList
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts.RequestPermission
import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.ixnerex.webkit.WebKitWebViewClient
import com.ixnerex.webkit.WebViewManager
import com.ixnerex.webkit.interceptor.NotificationPermissionInterceptor
import com.ixnerex.webkit.interceptor.PhoneCallWebViewUrlInterceptor
import com.ixnerex.webkit.interceptor.WebViewUrlInterceptor
import com.ixnerex.webkit.ui.BaseWebViewFragment
import com.ixnerex.webkit.util.AppDomainsUtils
import com.ixnerex.whitelabel.commons.R
import com.ixnerex.whitelabel.commons.databinding.WlFragmentWebkitWebviewBinding
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType
import com.ixnerex.whitelabel.commons.domain.webview.ConditionType
import com.ixnerex.whitelabel.commons.domain.webview.PopWebViewCondition
import com.ixnerex.whitelabel.commons.domain.webview.ToolBarVisibility
import com.ixnerex.whitelabel.commons.domain.webview.WebViewInterceptor.*
import com.ixnerex.whitelabel.commons.domain.webview.WebViewResetBackConfig
import com.ixnerex.whitelabel.commons.dynamiclink.DynamicLinkGenerator
import com.ixnerex.whitelabel.commons.fragment.FragmentBackNavigationCallback
import com.ixnerex.whitelabel.commons.fragment.ResetPromptProvider
import com.ixnerex.whitelabel.commons.fragment.RestrictedNavigationFragmentContainer
import com.ixnerex.whitelabel.commons.services.MobileInteractionsTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker
import com.ixnerex.whitelabel.commons.services.PerformanceTracker.BasicTrace
import com.ixnerex.whitelabel.commons.services.PerformanceTracker.PageFinishedStatus
import com.ixnerex.whitelabel.commons.services.PerformanceTracker.PageLoadingTrace
import com.ixnerex.whitelabel.commons.share.broadcast.ShareBroadcast
import com.ixnerex.whitelabel.commons.share.source.ShareSource
import com.ixnerex.whitelabel.commons.share.tracker.ShareTracker
import com.ixnerex.whitelabel.commons.share.tracker.ShareTrackerImpl
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTracker
import com.ixnerex.whitelabel.commons.timeTracks.AppTimeTrackerCheckpoint
import com.ixnerex.whitelabel.commons.ui.bottombar.AutoHideBottomBarHandler
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHandler
import com.ixnerex.whitelabel.commons.ui.bottombar.BottomBarHost
import com.ixnerex.whitelabel.commons.ui.bottombar.PopUpVisibilityListener
import com.ixnerex.whitelabel.commons.ui.bottombar.SteadyBottomBarHandler
import com.ixnerex.whitelabel.commons.utils.ShareUtils
import com.ixnerex.whitelabel.commons.utils.WebViewRemoteConfigHelper
import com.ixnerex.whitelabel.commons.webkit.customEvent.AccountDeletedJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.CloseModalJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.LoginJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.OpenAppTimesJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.SearchApiBoxJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.ShowModalJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.ThanksJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.customEvent.ToolbarVisibilityHandler
import com.ixnerex.whitelabel.commons.webkit.customEvent.WebViewTrackJavascriptCommand
import com.ixnerex.whitelabel.commons.webkit.interceptor.AppHandlersWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.CustomHandlersWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.ForceHttpsWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.HomeNavigationInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.InternalLinkSpecialDomainWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.LoyaltyWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.MailToIntentInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.MyTripsWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.NavigationToHomeInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.NavigationWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.NavigationWithHandlerWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.PopWebViewWhenLoadUrlWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.RedirectToWebBrowserWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.ReelsWebViewInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.SkipRegexWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.TriviaWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.interceptor.WebViewHost
import com.ixnerex.whitelabel.commons.webkit.interceptor.WebViewUrlInterceptorContext
import com.ixnerex.whitelabel.commons.webkit.interceptor.WhatsAppWebViewUrlInterceptor
import com.ixnerex.whitelabel.commons.webkit.scroll.WebViewHandlerScroll
import com.ixnerex.whitelabel.commons.webkit.widget.WebViewConnectionErrorBanner
import com.ixnerex.whitelabel.commons.webkit.widget.WebViewConnectionErrorBanner.ErrorBannerMode.MAIN_FRAME_CONNECTION_ERROR
import com.ixnerex.whitelabel.commons.webkit.widget.WebViewConnectionErrorBanner.ErrorBannerMode.MAIN_FRAME_GENERIC_ERROR
import com.ixnerex.whitelabel.commons.webkit.widget.WebViewConnectionErrorBanner.ErrorBannerMode.NO_ERROR
import com.ixnerex.whitelabel.utils.tracking.ExceptionTracker
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.launch

/**
 * Implements several host interfaces so that helpers created here (JavaScript commands, bottom bar
 * handlers, the interceptor context, the page load listener) can all be handed `this`. The class
 * is open, so newInstance can fill a subclass instance and subclasses can override
 * onErrorBannerRetryButtonOnClick.
 */
open class WebViewFragment : BaseWebViewFragment(),
                        WebKitWebViewClient.PageLoadListener,
                        ResetPromptProvider,
                        Toolbar.OnMenuItemClickListener,
                        WebViewHost,
                        Backwardable,
                        PopUpVisibilityListener,
                        ToolbarVisibilityHandler {

    /**
     * Ids of the WebView and loading view inside the layout inflated in onCreateView.
     */
    override val webViewResId = R.id.wktWebView

    override val loadingViewResId = R.id.wktLoadingView

    /**
     * Assigned in onCreateView. Touching it earlier throws, as with any lateinit property.
     */
    private lateinit var binding: WlFragmentWebkitWebviewBinding

    /**
     * Looked up from webViewId in onCreate. Interceptors, toolbar rules, back rules, share
     * visibility and refresh checks all read it, so it must exist before the view is created.
     */
    private lateinit var webViewSettings: WebViewSettings
    private lateinit var errorBanner: WebViewConnectionErrorBanner

    /**
     * Filled from arguments in onCreate. When pageUri stays null, onWebViewConfigured logs a
     * warning and loads nothing.
     */
    private var pageUri: Uri? = null
    private var title: String? = null
    private var finishWhenLoginFails = FINISH_WHEN_LOGIN_FAILS_DEFAULT_VALUE
    private var webViewInterceptorsEnabled = WEBVIEW_INTERCEPTORS_ENABLED_DEFAULT_VALUE
    private var isRootFragment = IS_ROOT_FRAGMENT_DEFAULT_VALUE
    /**
     * Read without an explicit default, so a missing key gives false. Its negation is passed to
     * AutoHideBottomBarHandler.
     */
    private var isTabFragment = false
    private var navigationType: NavigationType? = null
    /**
     * Set only for non-root fragments. In a root fragment it stays null, so onWebViewGoBack never
     * pops a root fragment because of a URL condition.
     */
    private var goBackPopWebViewConditions: List<PopWebViewCondition>? = null
    /**
     * Public to read but only settable here, from arguments in onCreate. A missing key leaves
     * null, and null is what goes to WebViewSettings.getWebViewSettings.
     */
    final override var webViewId: String? = null
        private set

    /**
     * Decides in onConfigureWebView whether the custom WebChromeClient with file chooser and
     * permission handling is installed at all.
     */
    private var imageUploadEnabled = IMAGE_UPLOAD_ENABLED_DEFAULT_VALUE
    /**
     * Holds the WebView's file callback between onShowFileChooser and the chooser result. It is
     * cleared after each answer, so this fragment answers a given callback at most once.
     */
    private var uploadPhotoCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Reset at every startFileChooser and non-null only when a camera output file was created. It
     * is the value returned when the chooser result carries no data URI.
     */
    private var cameraPhotoFileUri: Uri? = null

    /**
     * Set by newInstance directly on the instance rather than through the arguments bundle. When
     * non-null, onViewCreated attaches it to the WebView.
     */
    private var webViewOnScrollChangeListener: WebViewHandlerScroll.WebViewOnScrollChange? = null

    /**
     * Registered as a property initializer, so registration happens before the fragment starts, as
     * the Activity Result API requires. Both answers open the chooser. After a denial,
     * isCameraEnabled is false, so only the gallery intent is offered.
     */
    private val requestCameraPermission = registerForActivityResult(RequestPermission()) { isGranted ->
        if (isGranted) {
            trackImageUploadBreadcrumb("Camera permission granted")
            startFileChooser()
        } else {
            trackImageUploadBreadcrumb("Camera permission denied")
            startFileChooser()
        }
    }
    /**
     * Registered in onCreate and launched from startFileChooser. Its result goes to
     * handleChooseFile.
     */
    private lateinit var choosePictureResult: ActivityResultLauncher<Intent>

    /**
     * Each trace is started and stopped in pairs. Stopping sets the field back to null, so a
     * repeated stop does nothing.
     */
    private var pageLoadingTrace: PageLoadingTrace? = null
    private var webViewInitTrace: BasicTrace? = null

    /**
     * Fetched in onCreate. Every use is null-safe, so tracing is skipped when it is null.
     */
    private var performanceTracker: PerformanceTracker? = null
    /**
     * Stays null when the activity is not a BottomBarHost. Every use is null-safe, so bottom bar
     * updates are simply skipped.
     */
    private var bottomBarHandler: BottomBarHandler? = null

    /**
     * One tracker instance is shared with the share broadcast below, so the SHOW event from
     * onMenuItemClick and later share actions go to the same tracker.
     */
    private val shareActionTracker: ShareTracker = ShareTrackerImpl()
    private val shareBroadcastRegister = ShareBroadcast(shareActionTracker)

    private lateinit var toolBar: Toolbar
    /**
     * The toolbar's original back icon, saved in configureToolBar so
     * updateNavigationIconVisibility can restore it after hiding it by setting null.
     */
    private var toolBarNavigationIcon: Drawable? = null

    /**
     * While true, doUpdateVisitedHistory skips bottom bar and toolbar updates. onWebViewGoBack
     * makes the toolbar and bottom bar visible again when the flag is true.
     */
    override var isPopUpBeingPresented: Boolean = false

    /**
     * Set by onPermissionRequest for an audio request and called from the audio permission result.
     * Only the latest callback is kept, so a new audio request overwrites an unanswered one.
     */
    var permissionRecordCallback: PermissionCallback? = null

    /**
     * Forwards the runtime RECORD_AUDIO answer to the pending WebView permission request through
     * permissionRecordCallback. It does nothing if no callback was set.
     */
    private val requestAudioCapturePermission = registerForActivityResult(RequestPermission()) { isGranted ->
        permissionRecordCallback?.onPermissionResponse(isGranted)
        exceptionTracker.trackBreadcrumb("requestAudioCapturePermission :: isGranted = $isGranted")
    }

    /**
     * The order matters here. The tracker is fetched before the init trace starts, webViewId is
     * read before the settings lookup, and the settings are loaded before the go-back conditions
     * are derived from them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        performanceTracker = AbstractApplication.instance.applicationServices.performanceTracker
        // Starts the WebView init trace. It is stopped at the first onBeforePageStarted.
        startWebViewInitTrace()
        webViewId = arguments?.getString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID")
        // Registered in onCreate so the launcher exists before the view is created. Each chooser
        // result is routed to handleChooseFile.
        choosePictureResult = registerForActivityResult(StartActivityForResult()) { result -> handleChooseFile(result.resultCode, result.data) }
        arguments?.apply {
            // `as? Uri` turns a missing or non-Uri value into null instead of throwing.
            pageUri = get("com.ixnerex.whitelabel.fragment.argument.URI") as? Uri
            // The title argument passes through resolveLocale before it is shown in the toolbar. A
            // missing title stays null.
            title = getString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE")?.let {
                AbstractApplication.instance.applicationServices.stringResourcesResolver.resolveLocale(it)
            }
            isRootFragment = getBoolean("com.ixnerex.whitelabel.fragment.argument.IS_HOME_ROOT_FRAGMENT", IS_ROOT_FRAGMENT_DEFAULT_VALUE)
            isTabFragment = getBoolean("com.ixnerex.whitelabel.fragment.argument.IS_TAB_FRAGMENT")
            imageUploadEnabled = getBoolean(IMAGE_UPLOAD_ENABLED, IMAGE_UPLOAD_ENABLED_DEFAULT_VALUE)
            finishWhenLoginFails = getBoolean(FINISH_WHEN_LOGIN_FAILS, FINISH_WHEN_LOGIN_FAILS_DEFAULT_VALUE)
            webViewInterceptorsEnabled = getBoolean(WEBVIEW_INTERCEPTORS_ENABLED, WEBVIEW_INTERCEPTORS_ENABLED_DEFAULT_VALUE)
            // A missing alias leaves navigationType null.
            navigationType = getString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TYPE")?.let { NavigationType.fromAlias(it) }
        }
        webViewSettings = WebViewSettings.getWebViewSettings(webViewId)
        // Only non-root fragments collect GO_BACK_FROM_URL conditions.
        goBackPopWebViewConditions = if (!isRootFragment) {
            webViewSettings.getPopWebViewConditions(ConditionType.GO_BACK_FROM_URL)
        } else {
            null
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = WlFragmentWebkitWebviewBinding.inflate(inflater, container, false)
        toolBar = binding.toolBarLayout.toolBar
        errorBanner = binding.errorBanner
        return binding.root
    }

    /**
     * super runs first, so the base class can set up its WebView before webView is used for the
     * bottom bar, the scroll handler and the JavaScript commands below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        errorBanner.setRetryButtonOnClickListener {
            onErrorBannerRetryButtonOnClick()
        }

        configureToolBar(title)

        // When the settings enable the bottom bar, the auto-hide handler is tied to the WebView
        // and told whether this is not a tab fragment. Otherwise a steady handler bound to the
        // view lifecycle is used.
        activity?.let { context ->
            if (context is BottomBarHost) {
                bottomBarHandler = if (webViewSettings.isBottomBarEnabled) {
                    AutoHideBottomBarHandler(context, webView, !isTabFragment, this)
                } else {
                    SteadyBottomBarHandler(false, context, viewLifecycleOwner)
                }
            }
        }

        // The scroll handler object is not kept in a field. It is created only when newInstance
        // supplied a listener.
        webViewOnScrollChangeListener?.let {
            WebViewHandlerScroll(webView, it)
        }

        // Maps JavaScript event names to commands. The modal commands get this fragment as both
        // toolbar and pop-up host, so showModal and closeModal can toggle isPopUpBeingPresented
        // and toolbar visibility.
        eventJavascriptDispatcher.registerEvent("showModal", ShowModalJavascriptCommand(bottomBarHandler, this, this))
        eventJavascriptDispatcher.registerEvent("closeModal", CloseModalJavascriptCommand(bottomBarHandler, this, this))
        // webView.url is read once here, when the view is created, so these commands hold the URL
        // as it was at registration, not the URL of later pages.
        eventJavascriptDispatcher.registerEvent("login", LoginJavascriptCommand(requireContext(), webView, webView.url))
        eventJavascriptDispatcher.registerEvent("webview.thanks", ThanksJavascriptCommand(requireContext()))
        // The string template turns a null url into the text "null".
        eventJavascriptDispatcher.registerEvent("webview.joyned", WebViewTrackJavascriptCommand(eventName = "webview.joyned", category = "joyned", urlString = "${webView.url}"))
        eventJavascriptDispatcher.registerEvent("webview.track", WebViewTrackJavascriptCommand(eventName = "webview.track", category = "front-events", urlString = "${webView.url}"))
        eventJavascriptDispatcher.registerEvent("apptimes", OpenAppTimesJavascriptCommand(webView, pageViewId = AbstractApplication.instance.applicationServices.environment.pageViewId()))
        eventJavascriptDispatcher.registerEvent("searchApiBox", SearchApiBoxJavascriptCommand(requireContext(), pageUri = pageUri))
        eventJavascriptDispatcher.registerEvent("accountDeleted", AccountDeletedJavascriptCommand(requireContext(), pageUri))
    }

    private fun configureDebugCookiesButton(view: View) {
        AbstractApplication.instance.applicationServices.debugContext.configureCookiesButton(requireContext(), view, null)
    }

    /**
     * Configures the manager before loading. Domain replacement is enabled only when pageUri has
     * an app domain, and it is left untouched when pageUri is null.
     */
    override fun onConfigureWebView(webViewManager: WebViewManager, webView: WebView) {
        pageUri?.let {
            webViewManager.replaceUrlDomainEnabled = AppDomainsUtils.hasAppDomain(it)
        }
        webViewManager.clearHistoryWithReloadForAuthUpdate = false
        webViewManager.intialConnectionCheckEnabled = false
        // The lambda is stored and evaluated later, so it checks whatever URL the WebView shows
        // when the page is revisited.
        webViewManager.shouldRefreshWhenRevisited = { shouldRefreshWhenRevisited() }
        if (imageUploadEnabled) {
            webViewManager.webChromeClient = createCustomWebChromeViewClient()
        }
    }

    /**
     * Chrome client installed only when image upload is enabled. It handles file input and the
     * camera and microphone requests coming from pages.
     */
    private fun createCustomWebChromeViewClient() = object : WebChromeClient() {

        // Returning true tells the WebView the app now owns filePathCallback and will answer it.
        // Both branches end in startFileChooser: immediately when the camera is already allowed,
        // or after the permission result.
        override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
            trackImageUploadBreadcrumb("WebChromeClient.onShowFileChooser() called from url=${webView.url}")

            uploadPhotoCallback = filePathCallback

            if (isCameraPermissionGranted(webView.context)) {
                trackImageUploadBreadcrumb("WebChromeClient.onShowFileChooser(), camera permission already granted")
                startFileChooser()
            } else {
                trackImageUploadBreadcrumb("WebChromeClient.onShowFileChooser(), request camera permission")
                requestCameraPermission.launch(Manifest.permission.CAMERA)
            }

            return true
        }

        // Checks are made in order. Audio wins when both audio and video are requested, and
        // grant(request.resources) then grants every requested resource, including video. For
        // example, [AUDIO, VIDEO] waits for the RECORD_AUDIO answer. A null request or null
        // resources gets neither grant nor deny.
        override fun onPermissionRequest(request: PermissionRequest?) {
            val resources = request?.resources?.asList()
            trackImageUploadBreadcrumb("WebChromeClient.onPermissionRequest() called for resources=$resources")

            request?.resources?.let { requestedResources ->
                when {
                    requestedResources.contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE) -> {
                        requestAudioCapturePermission.launch(Manifest.permission.RECORD_AUDIO)
                        // Grants or denies the WebView request once the runtime permission is answered
                        permissionRecordCallback = object : PermissionCallback {
                            override fun onPermissionResponse(granted: Boolean) {
                                if (granted) {
                                    request.grant(request.resources)
                                } else {
                                    request.deny()
                                }
                            }
                        }
                    }

                    // Video is granted without a runtime prompt, and only when the app already
                    // holds camera permission and the request's origin has an app domain.
                    // Otherwise it is denied.
                    requestedResources.contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE) -> {
                        // A detached fragment has a null context, which counts as not granted.
                        val cameraGranted = context?.let { isCameraPermissionGranted(it) } == true
                        if (cameraGranted && AppDomainsUtils.hasAppDomain(request.origin)) {
                            request.grant(request.resources)
                        } else {
                            request.deny()
                        }
                    }

                    else -> {
                        request.deny()
                    }
                }
            }
        }
    }

    /**
     * Builds a gallery intent and, when possible, a camera intent with a prepared output file. It
     * launches either a chooser offering both or the gallery intent alone.
     */
    private fun startFileChooser() {
        val context = requireContext()
        // Create the camera Intent
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Cleared first so an output URI from an earlier attempt is never offered or returned for
        // this one.
        cameraPhotoFileUri = null
        // The camera intent is prepared only when the device has a camera, the permission is
        // granted and some activity can handle image capture.
        if (isCameraEnabled(context) && takePictureIntent.resolveActivity(context.packageManager) != null) {
            try {
                createImageFile(context)?.let { cameraPhotoFile ->
                    cameraPhotoFileUri = FileProvider.getUriForFile(context, "${context.packageName}.commons.fileprovider", cameraPhotoFile).apply {
                        // Lets the receiving camera app write to the output URI.
                        takePictureIntent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this)
                    }
                }
            } catch (e: Exception) {
                // Any failure here leaves cameraPhotoFileUri null, so the flow falls back to the
                // gallery intent alone.
                exceptionTracker.logWarningException("$IMAGE_UPLOAD_TRACK_PREFIX Error creating Intent for camera", e)
            }
        }

        // Create the Gallery Intent
        val intentFile = Intent(Intent.ACTION_GET_CONTENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
            putExtra(Intent.EXTRA_LOCAL_ONLY, true)
        }

        val intentChooserTitle = getString(R.string.wl_choose_upload_option_file)
        // A non-null cameraPhotoFileUri means the camera intent is fully prepared. The chooser
        // wraps the gallery intent and adds the camera intent as an extra initial option.
        if (cameraPhotoFileUri != null) {
            // Create the Chooser Intent
            val chooserIntent = Intent.createChooser(intentFile, intentChooserTitle).apply {
                putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(takePictureIntent))
            }
            choosePictureResult.launch(chooserIntent)
        } else { // Camera is not enabled
            choosePictureResult.launch(intentFile)
        }

        trackImageUploadBreadcrumb("Chooser launched")
    }

    /**
     * A non-OK result answers the pending callback with null, so the page sees a cancelled
     * selection and the callback is released.
     */
    private fun handleChooseFile(resultCode: Int, data: Intent?) {
        trackImageUploadBreadcrumb("Chooser result ${if (resultCode == Activity.RESULT_OK) "OK" else "CANCELED"}")
        if (resultCode == Activity.RESULT_OK) {
            updatePhotoCallback(resultCode, data)
        } else {
            uploadPhotoCallback?.onReceiveValue(null)
            uploadPhotoCallback = null
        }
    }

    /**
     * A data URI in the result means a gallery pick, parsed with FileChooserParams.parseResult. No
     * data URI means the camera path, which returns the prepared output file. If neither is
     * present, the callback is cleared without a value.
     */
    private fun updatePhotoCallback(resultCode: Int, data: Intent?) {
        uploadPhotoCallback?.apply {
            if (data?.data != null) { // In case image is picked from gallery
                trackImageUploadBreadcrumb("Image selected from Gallery")
                val results = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                onReceiveValue(results)
            } else { // In case image is clicked on camera
                cameraPhotoFileUri?.let { fileUri ->
                    trackImageUploadBreadcrumb("Image selected from Camera")
                    onReceiveValue(arrayOf(fileUri))
                }
            }
            uploadPhotoCallback = null
        } ?: trackImageUploadBreadcrumb("Unexpected updatePhotoCallback called when uploadPhotoCallback is null")
    }

    /**
     * Creates an empty .jpg under cacheDir/commons/images/, creating the directory if missing. The
     * name is "img_" plus a second-resolution timestamp, and createTempFile adds a unique suffix.
     * An IOException returns null, which makes startFileChooser offer only the gallery.
     */
    private fun createImageFile(context: Context): File? {
        try {
            // Create an image file name
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss_").format(Date())
            val imageFileName = "img_$timeStamp"
            val storageDir = File(context.cacheDir, DEFAULT_IMAGE_PATH).apply {
                if (!exists()) {
                    mkdirs()
                }
            }
            return File.createTempFile(imageFileName, ".jpg", storageDir)
        } catch (e: IOException) {
            exceptionTracker.logWarningException("$IMAGE_UPLOAD_TRACK_PREFIX Error creating temp image file", e)
            return null
        }
    }

    private fun deviceHasCamera(context: Context): Boolean {
        return context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
    }

    private fun isCameraPermissionGranted(context: Context): Boolean {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * Camera capture is offered only when the hardware exists and the runtime permission is
     * granted. Both are checked at each chooser launch.
     */
    private fun isCameraEnabled(context: Context): Boolean {
        return deviceHasCamera(context) && isCameraPermissionGranted(context)
    }

    /**
     * The also block runs right after the client is created. It installs the interceptors as
     * custom after-default ones, turns off the default error dialog because the banner shows
     * errors instead, and registers this fragment for page-load callbacks.
     */
    override fun createWebViewClient() = object : WebKitWebViewClient() {

        // Sub-resource errors only move the banner to SECONDARY_ERROR, and only for connection
        // error codes when no main-frame error is already shown. For example, ERROR_HOST_LOOKUP on
        // an image shows the secondary banner and the bottom bar.
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)

            if (!request.isForMainFrame) {
                if (!errorBanner.mode.isMainFrameError() && isWebViewConnectionError(error.errorCode)) {
                    setErrorBannerMode(WebViewConnectionErrorBanner.ErrorBannerMode.SECONDARY_ERROR, error.errorCode)
                    bottomBarHandler?.showBottomBar()
                }
            }

            // For the main frame, non-connection errors are logged. Connection errors are logged
            // only on the listed legacy hosts, so an ordinary ERROR_TIMEOUT page load is not
            // reported.
            if (request.isForMainFrame) {
                if (!isWebViewConnectionError(error.errorCode) || hasLegacySpecialWebViewDomain(request.url)) {
                    exceptionTracker.logWarningException(
                        "WebView error errorCode=${error.errorCode} description=${error.description} for url ${request.url}"
                    )
                }
            }
        }

        // Only a 404 on the main frame is logged. Other status codes and sub-resource 404s pass
        // without a report.
        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            if (errorResponse?.statusCode == 404 && request?.isForMainFrame == true) {
                exceptionTracker.logWarningException("Error 404 for url ${request.url}")
            }
        }


    }.also { webViewClient ->
        webViewClient.customAfterDefaultInterceptors = getWebViewUrlInterceptors()
        webViewClient.defaultErrorDialogEnabled = false
        webViewClient.addPageLoadListener(this)
    }

    /**
     * Returns null when interceptors are disabled. Otherwise it builds the list in a fixed order:
     * the load-URL pop condition (non-root only), mailto, home navigation, blacklist, custom
     * handlers, navigation, the interceptors named in the settings in their listed order,
     * navigation with handler, and finally force-HTTPS when remote config enables it.
     */
    private fun getWebViewUrlInterceptors(): List<WebViewUrlInterceptor>? {
        if (!webViewInterceptorsEnabled) {
            return null
        }
        val restrictToNavigationTypes = getRestrictToNavigationTypes()
        val uriHandlerManager = AbstractApplication.instance.applicationServices.uriHandlerManager
        // One shared context carries the activity's navigation restrictions, the URI handler
        // manager and this fragment as the WebView host for every interceptor that needs them.
        val webViewUrlInterceptorContext = WebViewUrlInterceptorContext(restrictToNavigationTypes, uriHandlerManager, this)
        val interceptors = mutableListOf<WebViewUrlInterceptor>()
        if (!isRootFragment) {
            webViewSettings.getPopWebViewConditions(ConditionType.LOAD_URL)?.let { popWebViewConditions ->
                PopWebViewWhenLoadUrlWebViewUrlInterceptor(webViewUrlInterceptorContext, popWebViewConditions)?.let { interceptors.add(it) }
            }
        }
        interceptors.add(MailToIntentInterceptor())
        interceptors.add(NavigationToHomeInterceptor(webViewSettings))
        webViewSettings.blackListRegex?.let { interceptors.add(SkipRegexWebViewUrlInterceptor(it)) }
        webViewSettings.handlers?.let { interceptors.add(CustomHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext, it)) }
        webViewSettings.navigationInterceptors?.let { interceptors.add(NavigationWebViewUrlInterceptor(webViewUrlInterceptorContext, it)) }
        // The when is an expression over the enum, so it must cover every constant. LOGIN maps to
        // null and is skipped, and each other constant adds one interceptor.
        webViewSettings.interceptors?.forEach {
            val interceptor = when (it) {
                TELEPHONE -> PhoneCallWebViewUrlInterceptor
                MY_TRIPS -> MyTripsWebViewUrlInterceptor(webViewUrlInterceptorContext)
                LOYALTY -> LoyaltyWebViewUrlInterceptor(webViewUrlInterceptorContext)
                LOGIN -> {
                    null
                }
                HANDLER_WITH_INTERNAL -> InternalLinkSpecialDomainWebViewUrlInterceptor(webViewUrlInterceptorContext)
                NOTIFICATION_PERMISSION -> NotificationPermissionInterceptor
                HANDLER -> AppHandlersWebViewUrlInterceptor(webViewUrlInterceptorContext)
                WHATS_APP -> WhatsAppWebViewUrlInterceptor
                REELS -> ReelsWebViewInterceptor(webViewUrlInterceptorContext, webViewSettings)
                TRIVIA -> TriviaWebViewUrlInterceptor(webViewUrlInterceptorContext)
                EXTERNAL -> RedirectToWebBrowserWebViewUrlInterceptor
                NEW_HOME -> {
                    HomeNavigationInterceptor(webViewUrlInterceptorContext)
                }
            }
            if (interceptor != null) {
                interceptors.add(interceptor)
            }
        }
        webViewSettings.navigationWithHandlerInterceptors?.let { interceptors.add(NavigationWithHandlerWebViewUrlInterceptor(webViewUrlInterceptorContext, it)) }
        if (WebViewRemoteConfigHelper.isForceHttpsInterceptorEnabled()) {
            interceptors.add(ForceHttpsWebViewUrlInterceptor)
        }
        return if (interceptors.isEmpty()) null else interceptors
    }

    /**
     * Returns null when the activity does not implement RestrictedNavigationFragmentContainer,
     * meaning no restriction is passed on.
     */
    private fun getRestrictToNavigationTypes(): Set<NavigationType>? {
        val restrictedNavigationFragmentContainer: RestrictedNavigationFragmentContainer? = activity as? RestrictedNavigationFragmentContainer
        val restrictToNavigationTypes = restrictedNavigationFragmentContainer?.getRestrictToNavigationTypes()
        return restrictToNavigationTypes
    }

    /**
     * Copies the mutable property into a local so Kotlin can smart-cast it to non-null before
     * loading.
     */
    override fun onWebViewConfigured(webViewManager: WebViewManager, webView: WebView) {
        val pageUri = this.pageUri

        if (pageUri != null) {
            webViewManager.loadUrl(pageUri.toString())
        } else {
            exceptionTracker.logWarningException("Unexpected null pageUri, fragment=${javaClass.name}")
        }
    }

    /**
     * Closes the whole activity only when the launch arguments asked for it. Otherwise a failed or
     * dismissed login leaves the screen open.
     */
    override fun onLoginFailedOrDismissed() {
        if (finishWhenLoginFails) {
            activity?.finish()
        }
    }

    /**
     * The init trace is stopped only on the first page start, because the field becomes null.
     * AppTimeTracker.setStopTime is still called on every page start.
     */
    override fun onBeforePageStarted(webView: WebView, url: String) {
        stopWebViewInitTrace()
        startPageLoadingTrace(url)
    }

    /**
     * Each new load clears the error banner. The settings script, if any, is injected on every
     * page start except about:blank, and its result is recorded as a breadcrumb.
     */
    override fun onPageStarted(webView: WebView, url: String) {
        setErrorBannerMode(NO_ERROR)

        webViewSettings.scriptJS?.let { js ->
            if (EVALUATE_JAVASCRIPT_TRACKING_ENABLED && !url.equals("about:blank")) {
                webView.evaluateJavascript(js) {
                    exceptionTracker.trackBreadcrumb("evaluateJavascript($js) -> $it")
                }
            }
        }
    }

    private fun startWebViewInitTrace() {
        webViewInitTrace = performanceTracker?.startTrace(WEBVIEW_INIT_TRACE_NAME)
        AppTimeTracker.setStartTime(AppTimeTrackerCheckpoint.WebViewInit)
    }

    private fun stopWebViewInitTrace() {
        webViewInitTrace?.stop()
        webViewInitTrace = null
        AppTimeTracker.setStopTime(AppTimeTrackerCheckpoint.WebViewInit)
    }

    private fun startPageLoadingTrace(url: String) {
        pageLoadingTrace = performanceTracker?.startPageLoadingTrace(url)
    }

    private fun stopPageLoadingTrace(url: String, finishedStatus: PageFinishedStatus) {
        pageLoadingTrace?.stop(url, finishedStatus)
        pageLoadingTrace = null
    }

    /**
     * Closes the loading trace as a success. The injected CSS turns off long-press callouts, text
     * selection and tap highlighting, and its results are ignored.
     */
    override fun onPageFinished(webView: WebView, url: String) {
        stopPageLoadingTrace(url, PageFinishedStatus.SUCCESS)
        webView.evaluateJavascript("document.body.style.webkitTouchCallout='none';") {}
        webView.evaluateJavascript("document.body.style.webkitUserSelect='none';") {}
        webView.evaluateJavascript("document.body.style.webkitTapHighlightColor='transparent';") {}
    }

    /**
     * Closes the trace as an error and picks the banner mode from the error code. For example,
     * ERROR_CONNECT gives MAIN_FRAME_CONNECTION_ERROR, and any other code gives
     * MAIN_FRAME_GENERIC_ERROR. The bottom bar is shown so the user can still navigate away.
     */
    override fun onPageFinishedWithError(webView: WebView, url: String, errorCode: Int) {
        stopPageLoadingTrace(url, PageFinishedStatus.ERROR)
        setErrorBannerMode(
            if (isWebViewConnectionError(errorCode)) {
                MAIN_FRAME_CONNECTION_ERROR
            } else {
                MAIN_FRAME_GENERIC_ERROR
            },
            errorCode
        )

        bottomBarHandler?.showBottomBar()
    }

    /**
     * Skipped while a pop-up is shown, so modal navigation does not change the bottom bar or
     * toolbar.
     */
    override fun doUpdateVisitedHistory(webView: WebView, url: String, isReload: Boolean) {
        if (isPopUpBeingPresented) {
            return
        }
        bottomBarHandler?.processBottomBarVisibility()
        updateToolBar(webView)
    }

    /**
     * Returns true when back was handled here. Order: restore the bars after a pop-up, pop the
     * fragment on a matching URL condition, then apply reset or skip rules. The last two run only
     * when the settings define a skip regex or reset configs.
     */
    override fun onWebViewGoBack(webView: WebView): Boolean {
        var canNavigateBack = false

        if (isPopUpBeingPresented) {
            toolBar.visibility = View.VISIBLE
            bottomBarHandler?.showBottomBar()
        }

        goBackPopWebViewConditions?.let {
            getMatchingGoBackPopWebViewCondition(webView.url, it)?.let {
                return navigateToPreviousFragment(it.notifyRefreshRequired)
            }
        }

        val skipGoBackRegex = webViewSettings.skipGoBackRegex
        val resetBackConfigs = webViewSettings.resetBackConfigs
        if (skipGoBackRegex != null || resetBackConfigs != null) {
            // currentIndex 0 means nothing is behind the current page. That case is logged and not
            // handled.
            val currentIndex = webView.copyBackForwardList().currentIndex
            if (currentIndex > 0) {
                val webBackForwardList = webView.copyBackForwardList()
                // A reset match in a non-root fragment starts the reset-tab intent. In a root
                // fragment it jumps back to the first history entry.
                if (shouldResetBack(resetBackConfigs, webBackForwardList)) {
                    canNavigateBack = if (!isRootFragment) {
                        navigateToRootWithReset()
                        true
                    } else {
                        goBackToIndex(webView, 0, webBackForwardList)
                    }
                } else {
                    // Example: history [A,B,C,D] at index 3. If the skip logic returns 1, the
                    // WebView goes back two steps. If it returns 2, the immediate predecessor,
                    // nothing is handled here. If it returns -1 in a non-root fragment, the
                    // fragment is popped. When that pop fails, or in a root fragment, the WebView
                    // goes to index 0.
                    val i = SkipGoBackManager.indexOfGoBackItem(webBackForwardList, skipGoBackRegex)
                    if (i != currentIndex - 1) { // new item to navigate to is not the immediate predecessor
                        // Short-circuit: navigateToPreviousFragment is only tried when no target
                        // index was found and this is not a root fragment.
                        canNavigateBack = if (i >= 0 || isRootFragment || !navigateToPreviousFragment()) {
                            goBackToIndex(webView, max(0, i), webBackForwardList)
                        } else {
                            true
                        }
                    }
                }
            } else {
                exceptionTracker.logWarningException("Unexpected webBackForwardList.currentIndex=$currentIndex")
            }
        }
        return canNavigateBack
    }

    /**
     * Clears the banner, shows the loading view and reloads the current page. Subclasses may
     * override it.
     */
    protected open fun onErrorBannerRetryButtonOnClick() {
        setErrorBannerMode(NO_ERROR)
        showLoadingView()
        webView.reload()
    }

    /**
     * Refresh notification comes before the pop, so the previous screen is told before it returns.
     */
    override fun navigateToPreviousFragment(notifyRefreshRequired: Boolean): Boolean {
        if (notifyRefreshRequired) {
            notifyRefreshRequired()
        }
        return navigateToPreviousFragment()
    }

    override val navigationTitle: String?
        get() = title

    /**
     * Only a resumed fragment whose activity implements FragmentBackNavigationCallback can pop
     * itself. Otherwise it logs the URL, state and activity and returns false.
     */
    private fun navigateToPreviousFragment(): Boolean {
        val activity = this.activity
        if (isResumed && activity is FragmentBackNavigationCallback) {
            return activity.onNavigateToPreviousFragmentRequested()
        } else {
            exceptionTracker.logWarningException(
                "Unable to navigate to previous fragment from url=${webView.url} isResumed=${isResumed} activity=${activity?.javaClass?.simpleName}"
            )
        }
        return false
    }

    /**
     * Starts the navigator's reset-current-tab intent. It does nothing when the fragment has no
     * context.
     */
    private fun navigateToRootWithReset() {
        getContext()?.let {
            it.startActivity(AbstractApplication.instance.applicationServices.navigator.getResetCurrentTabHomeIntent(it))
        }
    }

    /**
     * Jumps to the first history entry only when back history exists and the current index is
     * above 0. Any exception is logged and treated as not handled.
     */
    override fun goBackToInitialPage() = try {
        if (webView.canGoBack()) {
            val webBackForwardList = webView.copyBackForwardList()
            if (webBackForwardList.currentIndex > 0) {  // WebView is not in the initial page
                goBackToIndex(webView, 0, webBackForwardList)
            } else {
                false
            }
        } else {
            false
        }
    } catch (exception: Exception) {
        exceptionTracker.logHandledException(exception)
        false
    }

    /**
     * Turns an absolute target index into a relative step, then walks toward zero until the
     * WebView accepts it. Example: currentIndex 4, i 1 gives -3. If -3 is refused it tries -2,
     * then -1, and returns false if none is valid. Targets outside 0 until currentIndex are
     * rejected.
     */
    private fun goBackToIndex(webView: WebView, i: Int, webBackForwardList: WebBackForwardList): Boolean {
        val currentIndex = webBackForwardList.currentIndex
        if (i in 0 until currentIndex) {
            var i = i
            i -= currentIndex
            while (!webView.canGoBackOrForward(i) && i < 0) {
                i++
            }
            if (i < 0) { // there is at least one valid item to go to
                webView.goBackOrForward(i)
                return true
            }
        }
        return false
    }

    /**
     * Compares the URL paths of the current entry and the one right before it. The first config
     * that matches both returns true, and null configs or unparsable paths never match.
     */
    private fun shouldResetBack(resetBackConfigs: List<WebViewResetBackConfig?>?, webBackForwardList: WebBackForwardList): Boolean {
        val currentIndex = webBackForwardList.currentIndex
        if (resetBackConfigs != null && currentIndex > 0) {
            val currentPath = Uri.parse(webBackForwardList.getItemAtIndex(currentIndex).url).path
            val previousPath = Uri.parse(webBackForwardList.getItemAtIndex(currentIndex - 1).url).path
            if (currentPath != null && previousPath != null) {
                for (resetBackConfig in resetBackConfigs) {
                    if (resetBackConfig?.matches(currentPath, previousPath) == true) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun getMatchingGoBackPopWebViewCondition(url: String?, goBackPopWebViewConditions: List<PopWebViewCondition>): PopWebViewCondition? {
        if (url == null) {
            return null
        }
        val path = Uri.parse(url).path
        for (popWebViewCondition in goBackPopWebViewConditions) {
            val regex = popWebViewCondition.regex
            if (regex != null && path != null && regex.matches(path) && ConditionType.GO_BACK_FROM_URL === popWebViewCondition.conditionType) {
                return popWebViewCondition
            }
        }
        return null
    }

    /**
     * The share item returns true even when there is no URL. The SHOW event is tracked at once,
     * while the actual share waits for the asynchronous og:image lookup.
     */
    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.share) {
            webView.url?.let { url ->
                getDocumentMetaTag(metaPropertyName = "og:image") { imageUrl ->
                    shareUrl(url, imageUrl, ShareSource.BUTTON)
                }
                shareActionTracker.trackShare(url, MobileInteractionsTracker.Action.SHOW, ShareSource.BUTTON)
            }
            return true
        }
        return false
    }

    /**
     * Resolved from the application services on every access rather than cached.
     */
    protected val exceptionTracker: ExceptionTracker
        get() = AbstractApplication.instance.applicationServices.exceptionTracker

    /**
     * The share item starts hidden. The original back icon is saved before it can be removed,
     * because updateNavigationIconVisibility restores it from the saved copy. The back icon
     * forwards to the activity's back handling.
     */
    private fun configureToolBar(title: String?) {
        toolBar.apply {
            inflateMenu(R.menu.wl_webview_menu)
            this@apply.title = title
            setNavigationOnClickListener {
                activity?.onBackPressed()
            }
            setOnMenuItemClickListener(this@WebViewFragment)
        }

        updateShareVisibility(false)
        toolBarNavigationIcon = toolBar.navigationIcon
        if (!webViewSettings.isNavigationIconEnabled || isRootFragment) {
            updateNavigationIconVisibility(false)
        }
        toolBar.visibility = if (isToolBarInitiallyVisible()) View.VISIBLE else View.GONE
    }

    /**
     * Runs on every visited-history update. It also launches a trip-mode data reload in the
     * lifecycle scope each time, even when the settings hide the toolbar entirely.
     */
    private fun updateToolBar(webView: WebView) {
        val toolBarVisibility = webViewSettings.toolBarVisibility
        lifecycleScope.launch {
            AbstractApplication.instance.applicationServices.tripModeManager.reloadData(lifecycleScope)
        }
        if (toolBarVisibility != ToolBarVisibility.GONE) {
            // In a root fragment, GONE_ONLY_IN_ROOT shows the toolbar only while the WebView can
            // go back, and the back icon follows the same test when it is enabled.
            if (isRootFragment) {
                val canGoBack = webView.canGoBack()
                if (toolBarVisibility == ToolBarVisibility.GONE_ONLY_IN_ROOT) {
                    toolBar.visibility = if (canGoBack) View.VISIBLE else View.GONE
                }
                if (webViewSettings.isNavigationIconEnabled) {
                    updateNavigationIconVisibility(canGoBack)
                }
            }
            if (webViewSettings.isShareButtonEnabled) {
                updateShareVisibility(isShareable(webView.url))
            }
        }
    }

    /**
     * && binds tighter than ||. For example, GONE_ONLY_IN_ROOT gives true only in a non-root
     * fragment, while GONE always gives false.
     */
    private fun isToolBarInitiallyVisible(): Boolean {
        val toolBarVisibility = webViewSettings.toolBarVisibility
        return toolBarVisibility == ToolBarVisibility.VISIBLE || toolBarVisibility == ToolBarVisibility.GONE_ONLY_IN_ROOT && !isRootFragment
    }

    /**
     * Posted through runOnUiThread so it can be called from off the main thread. The toolbar
     * appears only when both the caller and the settings allow it.
     */
    override fun updateToolBarVisibility(visible: Boolean) {
        activity?.runOnUiThread {
            toolBar.visibility = if (visible && isToolBarInitiallyVisible()) View.VISIBLE else View.GONE
        }
    }

    private fun updateShareVisibility(visible: Boolean) {
        toolBar.menu.findItem(R.id.share).isVisible = visible
    }

    /**
     * The icon is reassigned only when it changes. Passing false sets it to null, which removes
     * the back icon.
     */
    private fun updateNavigationIconVisibility(visible: Boolean) {
        val navigationIcon = if (visible) toolBarNavigationIcon else null
        if (toolBar.navigationIcon != navigationIcon) {
            toolBar.navigationIcon = navigationIcon
        }
    }

    /**
     * A page is shareable only when a share regex is configured and it matches the whole URL path.
     */
    private fun isShareable(url: String?) = webViewSettings.shareShowRegex != null && matchesUriPath(webViewSettings.shareShowRegex, url)

    /**
     * Matches the path only. A null URL, a null path or a null regex all give false.
     */
    private fun matchesUriPath(regex: Regex?, url: String?): Boolean {
        url?.let {
            val path = Uri.parse(url).path
            path?.let {
                return regex != null && regex.matches(it)
            }
        }
        return false
    }

    /**
     * Only error modes leave a breadcrumb. Returning to NO_ERROR is silent.
     */
    private fun setErrorBannerMode(errorBannerMode: WebViewConnectionErrorBanner.ErrorBannerMode, errorCode: Int? = null) {
        errorBanner.mode = errorBannerMode
        if (errorBannerMode != WebViewConnectionErrorBanner.ErrorBannerMode.NO_ERROR) {
            exceptionTracker.trackBreadcrumb("WebView updateErrorBanner $errorBannerMode errorCode=$errorCode")
        }
    }

    private fun shareUrl(url: String, imageUrl: String?, source: ShareSource) {
        val originalUri = Uri.parse(url)
        val portalNameUpper = AbstractApplication.instance.applicationServices.brandConfig.portalName.uppercase(Locale.ROOT)
        val stringResourcesResolver = AbstractApplication.instance.applicationServices.stringResourcesResolver

        val metadata = DynamicLinkGenerator.SocialMetadata(
            title = stringResourcesResolver.resolveOptionalLocale("KEY_SOCIAL_METADATA_TITLE", portalNameUpper),
            description = stringResourcesResolver.resolveOptionalLocale("KEY_SOCIAL_METADATA_DESCRIPTION", portalNameUpper),
            imageUri = imageUrl?.let { if (it.startsWith(HTTPS_SCHEME)) it.toUri() else null }
        )

        val uriWithSourceParam = addShareSourceQueryParam(replaceMobileSubdomain(originalUri), source)
        DynamicLinkGenerator.generateShortLink(
            uri = uriWithSourceParam,
            socialMetadata = metadata,
            success = { shortenedUri -> shareUrl(originalUri, shortenedUri) },
            error = { exception ->
                shareUrl(originalUri, uriWithSourceParam)
                exceptionTracker.logWarningException("Share short link generation error for url $url", exception)
            }
        )
    }

    /**
     * Replaces the mobile subdomain with the www one so that shared links point to the regular site.
     */
    private fun replaceMobileSubdomain(uri: Uri): Uri {
        val authority = uri.authority
        return if (authority != null && authority.contains(MOBILE_SUBDOMAIN)) {
            uri.buildUpon()
                .authority(authority.replace(MOBILE_SUBDOMAIN, WWW_SUBDOMAIN))
                .build()
        } else {
            uri
        }
    }

    /**
     * Adds mobileShareSource=<alias>. appendQueryParameter appends even when the URL already
     * carries that key.
     */
    private fun addShareSourceQueryParam(uri: Uri, source: ShareSource): Uri {
        return uri.buildUpon()
            .appendQueryParameter(SHARE_SOURCE_PARAM_KEY, source.alias)
            .build()
    }

    /**
     * The chooser's callback intent is limited to this app's package and carries the original,
     * unshortened URL. The receiver is registered before the chooser opens, so the action can be
     * received. Nothing happens without a context.
     */
    private fun shareUrl(originalUri: Uri, sharedUri: Uri) {
        context?.let { context ->
            val action = Intent("com.ixnerex.whitelabel.action.SHARE_ACTION").setPackage(context.packageName)
            action.data = originalUri
            shareBroadcastRegister.register(context)
            val shareIntent = ShareUtils.createShareTextContentIntent(subject = "", content = sharedUri.toString())
            ShareUtils.sendShareIntent(context = context, intent = shareIntent, chooserTitle = context.getString(R.string.wl_share_create_chooser_title), chooserIntentAction = action)
        }
    }

    /**
     * evaluateJavascript returns the value JSON-encoded, so a found tag arrives wrapped in quotes
     * and a missing one as the text "null". The cleanup maps "null" to null and removes every
     * double quote, including any inside the content.
     */
    private fun getDocumentMetaTag(metaPropertyName: String, resultCallback: (String?) -> Unit) {
        webView.evaluateJavascript(
            "function getMeta(metaName) { const metas = document.getElementsByTagName('meta'); for (let i = 0; i < metas.length; i++) { if (metas[i].getAttribute('property') === metaName) { return metas[i].getAttribute('content');}}return null;};getMeta('$metaPropertyName');"
        ) { metaTagContent ->
            val cleanMetaTagContent = metaTagContent.takeIf { it != "null" }?.replace("\"", "")
            resultCallback(cleanMetaTagContent)
        }
    }

    private fun trackImageUploadBreadcrumb(subMessage: String) {
        exceptionTracker.trackBreadcrumb("$IMAGE_UPLOAD_TRACK_PREFIX $subMessage")
    }

    /**
     * Returns false when no refresh regex is configured. Otherwise it returns whether the current
     * URL path matches it.
     */
    private fun shouldRefreshWhenRevisited(): Boolean {
        return webViewSettings.refreshRegex?.let { refreshRegex ->
            webViewSettings.refreshRegex != null && matchesUriPath(refreshRegex, webView.url)
        } ?: false
    }

    companion object {

        /**
         * Public argument keys and defaults, shared by newInstance and the bundle reads in
         * onCreate.
         */
        const val FINISH_WHEN_LOGIN_FAILS = "finishWhenLoginFailsExtra"
        const val FINISH_WHEN_LOGIN_FAILS_DEFAULT_VALUE = false

        const val IMAGE_UPLOAD_ENABLED = "imageUploadEnabledExtra"
        const val IMAGE_UPLOAD_ENABLED_DEFAULT_VALUE = true

        const val WEBVIEW_INTERCEPTORS_ENABLED = "webViewInterceptorsEnabledExtra"
        const val WEBVIEW_INTERCEPTORS_ENABLED_DEFAULT_VALUE = true

        private const val IS_ROOT_FRAGMENT_DEFAULT_VALUE = false

        private const val WEBVIEW_INIT_TRACE_NAME = "WebViewInit"

        private const val SHARE_SOURCE_PARAM_KEY = "mobileShareSource"

        private const val IMAGE_UPLOAD_TRACK_PREFIX = "Image upload:"

        private const val DEFAULT_IMAGE_PATH = "commons/images/"
        /**
         * Codes treated as connection failures. They pick the connection banner modes and suppress
         * main-frame error logging.
         */
        private val WEBVIEW_CONNECTION_ERROR_CODES = intArrayOf(WebViewClient.ERROR_CONNECT, WebViewClient.ERROR_HOST_LOOKUP, WebViewClient.ERROR_TIMEOUT)
        /**
         * Hosts whose main-frame connection errors are still logged.
         */
        private val LEGACY_SPECIAL_WEBVIEW_DOMAINS = listOf("sbox.travel.example", "external.travel.example", "internal.travel.example")
        private const val MOBILE_SUBDOMAIN = "mobile-wl"
        private const val WWW_SUBDOMAIN = "www"
        private const val HTTPS_SCHEME = "https://"

        private const val EVALUATE_JAVASCRIPT_TRACKING_ENABLED = true

        /**
         * The caller may pass its own fragment instance, such as a subclass, to be filled. The
         * scroll listener is set on that instance and not in the bundle, so it is not restored
         * from arguments.
         */
        @Suppress("LongParameterList")
        fun newInstance(
            url: String,
            title: String? = null,
            fragment: WebViewFragment = WebViewFragment(),
            finishWhenLoginFails: Boolean = FINISH_WHEN_LOGIN_FAILS_DEFAULT_VALUE,
            webViewInterceptorsEnabled: Boolean = WEBVIEW_INTERCEPTORS_ENABLED_DEFAULT_VALUE,
            imageUploadEnabled: Boolean = IMAGE_UPLOAD_ENABLED_DEFAULT_VALUE,
            isRootFragment: Boolean = IS_ROOT_FRAGMENT_DEFAULT_VALUE,
            webViewId: String? = null,
            onScrollChangeListener: WebViewHandlerScroll.WebViewOnScrollChange? = null
        ): WebViewFragment =
            fragment.apply {
                arguments = Bundle().apply {
                    // Stored as a Parcelable Uri, read back in onCreate with a safe cast.
                    putParcelable("com.ixnerex.whitelabel.fragment.argument.URI", url.toUri())
                    putString("com.ixnerex.whitelabel.fragment.argument.NAVIGATION_TITLE", title)
                    putBoolean(FINISH_WHEN_LOGIN_FAILS, finishWhenLoginFails)
                    putBoolean(WEBVIEW_INTERCEPTORS_ENABLED, webViewInterceptorsEnabled)
                    putBoolean(IMAGE_UPLOAD_ENABLED, imageUploadEnabled)
                    putBoolean("com.ixnerex.whitelabel.fragment.argument.IS_HOME_ROOT_FRAGMENT", isRootFragment)
                    // The key is written only for a non-null id, so onCreate reads null when it is
                    // absent.
                    webViewId?.let { putString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID", it) }
                }
                this.webViewOnScrollChangeListener = onScrollChangeListener
            }

        private fun isWebViewConnectionError(errorCode: Int) = errorCode in WEBVIEW_CONNECTION_ERROR_CODES

        private fun hasLegacySpecialWebViewDomain(uri: Uri): Boolean {
            val host = uri.host
            return host != null && LEGACY_SPECIAL_WEBVIEW_DOMAINS.contains(host)
        }
    }

    /**
     * This fragment never asks for a reset prompt: there is no dialog data and the dialog is never
     * required.
     */
    override val resetDialogData: ResetPromptProvider.ResetDialogData? = null

    override val isShowResetDialogRequired: Boolean = false

    /**
     * Bridges the asynchronous RECORD_AUDIO answer back to the captured WebView PermissionRequest.
     */
    interface PermissionCallback {
        fun onPermissionResponse(granted: Boolean)
    }
}
