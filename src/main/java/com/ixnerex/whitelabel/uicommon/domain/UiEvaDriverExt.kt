/*
 * Fills a UiEvaDriver from a Driver model: icon URL, text and style, then makes it visible.
 */
package com.ixnerex.whitelabel.uicommon.domain

import android.view.View

import com.ixnerex.whitelabel.uicommon.component.enums.DriverType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaDriver

fun UiEvaDriver.setModel(model: Driver?) {
    // A null model hides the driver entirely, removing its space from the layout.
    if (model != null) {
        setIconUrl(model.img)
        setText(model.text)
        // The type string is mapped through DriverType.fromType, which receives null when the JSON
        // has none.
        setStyle(DriverType.fromType(model.type))
        // Set after the content, so a driver hidden by an earlier null model comes back showing
        // the new values.
        visibility = View.VISIBLE
    } else {
        visibility = View.GONE
    }
}
