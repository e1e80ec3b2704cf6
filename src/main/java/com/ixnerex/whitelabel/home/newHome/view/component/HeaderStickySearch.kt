/*
 * Draws a one-line white title with an optional icon-only button, and fades the whole row out as
 * the product header grows. The button is a view-based UiEvaButton hosted through AndroidView and
 * styled from the EvaButtonView's type, size and image. A tap hands the button's actions to
 * onClickSearch.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographyStyle
import com.ixnerex.whitelabel.uicommon.extentions.setSingleOnClickListener

@Composable
fun HeaderStickySearch(
    title: String,
    view: EvaButtonView?,
    headerProductHeight: Dp,
    onClickSearch: (List<Action>) -> Unit
) {
    // Fades out as the header height grows from 0dp towards 100dp
    val minHeight = 0.dp
    // Dividing Dp by Dp gives a plain Float, so a 25dp header yields 1 - 25/100 = 0.75, and 100dp
    // yields 0.
    val alpha = 1 - (headerProductHeight - minHeight) / (100.dp - minHeight)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(alpha),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the title all width the button leaves, and a long title is cut to one
        // ellipsized line.
        Text(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .weight(1f),
            text = title,
            style = TypographyStyle.titleSH4,
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1
        )
        // With no view, the row shows only the title.
        view?.let {
            // The button is set up only inside factory, which runs when the view is created, so
            // values passed in later do not restyle it.
            AndroidView(
                factory = { context ->
                    val uiButton = UiEvaButton(context)
                    val type = ButtonType.fromType(view.view?.type)
                    uiButton.setStyle(type, SizeType.fromType(view.view?.size))
                    uiButton.setText(null)
                    uiButton.setIconUrl(view.view?.img)
                    uiButton.setSingleOnClickListener {
                       // Null actions are sent as an empty list, so the callback always gets a
                       // list.
                       onClickSearch(view.actions.orEmpty())
                    }
                    uiButton
                }
            )
        }
    }
}
