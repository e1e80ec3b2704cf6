/*
 * Renders an optional right-aligned row of view-based UiEvaButton widgets hosted through
 * AndroidView. Each button takes its style, size, text and icon from its item's view data, and a
 * tap hands that item's action list to the caller's callback.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.IconPositionType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.extentions.setSingleOnClickListener

@Composable
fun HeaderButtons(
    buttons: List<EvaButtonView>?,
    onClick: (List<Action>) -> Unit
) {
    // A null list renders no Row at all, while an empty list still renders an empty padded Row.
    buttons?.let { buttonList ->
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 8.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top,
        ) {
            // Gaps go only between buttons: with three buttons, index 0 gets none and indexes 1
            // and 2 each get 8dp before them.
            buttonList.forEachIndexed { index, eva ->
                if (index > 0) Spacer(Modifier.width(8.dp))

                // The factory builds the view once, so the view is keyed on this button and the
                // callback: a changed button or callback gets a new view.
                key(eva, onClick) {
                    // Only a factory is given, so the button is configured once at creation and is
                    // not refreshed on recomposition.
                    AndroidView(
                        factory = { context ->
                            UiEvaButton(context).apply {
                                setStyle(
                                    ButtonType.fromType(eva.view?.type),
                                    SizeType.fromType(eva.view?.size)
                                )
                                setText(eva.view?.text)
                                // The icon is set only when an image URL exists, with its position
                                // read from the same view data.
                                eva.view?.img?.let { iconUrl ->
                                    setIconUrl(iconUrl, IconPositionType.fromType(eva.view?.iconPosition))
                                }
                                setSingleOnClickListener {
                                    // Missing actions are sent as an empty list, so the callback
                                    // never receives null.
                                    onClick(eva.actions.orEmpty())
                                }
                            }
                        },
                    )
                }
            }
        }
    }
}
