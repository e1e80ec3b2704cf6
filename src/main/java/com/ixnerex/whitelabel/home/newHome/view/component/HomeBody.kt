/*
 * Shows a web-view fragment inside Compose by swapping a fragment from HomeWebViewFactory into a
 * FragmentContainerView. Scroll updates go out through scrollChange.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import android.net.Uri
import android.view.View
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainerView
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.home.newHome.factory.HomeWebViewFactory

@Composable
fun HomeBody(
    activity: FragmentActivity?,
    uri: Uri,
    webViewId: String?,
    userLogged: Boolean,
    scrollChange: (ScrollModel) -> Unit
) {
    // Keeping the generated id across recreation lets the restored fragment find the same
    // container.
    val id by rememberSaveable {
        mutableStateOf(
            View.generateViewId()
        )
    }

    val modifier = Modifier.fillMaxSize()
    // Runs on first composition and again whenever userLogged changes, replacing the fragment each
    // time. With a null activity it does nothing.
    LaunchedEffect(userLogged) {
        activity?.supportFragmentManager
            ?.beginTransaction()
            ?.replace(
                id,
                HomeWebViewFactory.create(uri.toString(), webViewId, scrollChange)
            )
            ?.commitNowAllowingStateLoss()
    }
    AndroidView(factory = { context ->
            FragmentContainerView(context).apply {
                // The container must carry the same id that replace() targets.
                this.id = id
            }
    },
    modifier = modifier
    )
}
