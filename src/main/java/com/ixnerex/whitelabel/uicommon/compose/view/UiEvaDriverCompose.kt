/*
 * Lets Compose screens show a UiEvaDriver, a View-based driver component, from a type string and a
 * text. The type is turned into a style with DriverType.fromType both when the view is built and
 * on each later update, so a style change needs only a new type string. There is no icon
 * parameter, so this path never sets the driver's icon.
 */
package com.ixnerex.whitelabel.uicommon.compose.view

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView

import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver

@Composable
fun UiEvaDriverCompose(
    type: String,
    text: String,
    modifier: Modifier
) {
    // Wraps the Android view so the caller's modifier sizes the slot and the driver sits at the
    // top start.
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The factory runs once when the view is created, and the update block passes later changes
        // to type or text to the existing UiEvaDriver.
        AndroidView(
            factory = { context ->
                UiEvaDriver(context).apply {
                    setStyle(DriverType.fromType(type))
                    setText(text)
                }
            },
            update = { view ->
                view.setStyle(DriverType.fromType(type))
                view.setText(text)
            }
        )
    }
}
