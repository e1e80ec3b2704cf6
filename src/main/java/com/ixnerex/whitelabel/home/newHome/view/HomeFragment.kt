/*
 * Hosts the Compose home screen in a fragment and controls the activity's status bar color over
 * the fragment's lifecycle. onCreateView saves the window's current status bar color. It then
 * draws HomeScreen when a URI argument is present, and otherwise only records a tracking event.
 * HomeScreen reports colors through a callback; each one is stored and applied at once only while
 * the fragment is visible. onResume reapplies the stored color or a resource fallback, and onPause
 * restores the saved original. The lazily built command manager and invoker are shared with the
 * screen.
 */
package com.ixnerex.whitelabel.home.newHome.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.commons.domain.AbstractFragment
import com.ixnerex.whitelabel.home.newHome.tracker.HomeTraceTracker
import com.ixnerex.whitelabel.uicommon.actions.core.command.BaseCommandManager
import com.ixnerex.whitelabel.uicommon.actions.core.command.CommandInvoker
import com.ixnerex.whitelabel.utils.ui.StatusBarUtil

class HomeFragment : AbstractFragment() {

    /**
     * Replaced in onCreateView by the window's color. If the activity has no window this becomes
     * null, and onPause then leaves the bar unchanged.
     */
    private var statusBarDefaultColor: Int? = 0
    /**
     * Holds the last color reported by HomeScreen. It stays null until the first report, so
     * onResume uses primary_900 until then.
     */
    var statusBarShifuColor: Int? = null

    /**
     * Lazy, so requireContext runs only on first access, which must happen while attached. The
     * screen and the invoker share this one instance.
     */
    private val commandManager: BaseCommandManager by lazy { BaseCommandManager(context = requireContext()) }
    private val commandInvoker: CommandInvoker by lazy { CommandInvoker(commandManager = commandManager) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        statusBarDefaultColor = requireActivity().window?.statusBarColor
        return ComposeView(requireContext()).apply {
            setContent {
                val uri =
                    arguments?.getParcelable<Uri>("com.ixnerex.whitelabel.fragment.argument.URI")
                if (uri != null) {
                    // Optional; it is passed on as null when absent.
                    val webViewId = arguments?.getString("com.ixnerex.whitelabel.fragment.argument.WEB_VIEW_ID")
                    HomeScreen(
                        activity = requireActivity(),
                        uri = uri,
                        webViewId = webViewId,
                        commandInvoker = commandInvoker,
                        commandManager = commandManager,
                        statusBarColor = { statusBarShifuColor ->
                            this@HomeFragment.statusBarShifuColor = statusBarShifuColor
                            if (isVisible) {
                                StatusBarUtil.setStatusBarColor(
                                    requireActivity(),
                                    true,
                                    statusBarShifuColor
                                )
                            }
                        }
                    )
                } else {
                    // Without a URI nothing is drawn; only the missing URL is tracked.
                    HomeTraceTracker.trackNoFoundUrlForNativeHome()
                }
            }
        }
    }

    override fun onResume() {
        StatusBarUtil.setStatusBarColor(
            requireActivity(),
            true,
            statusBarShifuColor ?: ContextCompat.getColor(
                requireContext(),
                com.ixnerex.whitelabel.home.R.color.primary_900
            )
        )
        super.onResume()
    }

    override fun onPause() {
        // Puts back the color captured at view creation when the fragment leaves the foreground.
        statusBarDefaultColor?.let {
            StatusBarUtil.setStatusBarColor(requireActivity(), false, it)
        }
        super.onPause()
    }
}
