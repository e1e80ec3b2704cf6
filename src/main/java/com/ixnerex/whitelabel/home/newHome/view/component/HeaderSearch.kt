/*
 * Renders a header title row whose title grows and whose search button appears as the header's
 * product area collapses. headerProductHeight drives an effect that sets three remembered states:
 * font size, text style and button visibility. The title's size animates toward the chosen value.
 * The search button is a classic Android view, built only when it is visible and a button model
 * exists, and its click passes the model's actions to onClickSearch.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView

import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographyStyle
import com.ixnerex.whitelabel.uicommon.extentions.setSingleOnClickListener

@Composable
fun HeaderSearch(
    title: String,
    searchButton: EvaButtonView?,
    headerProductHeight: Dp,
    onClickSearch: (actions: List<Action>) -> Unit
) {
    // Held as Dp but only its raw value is used, later read as sp, so 14.dp becomes a 14sp title.
    var fontSize by remember { mutableStateOf(14.dp) }
    var showSearchButton by remember { mutableStateOf(false) }
    var textStyle by remember { mutableStateOf(TypographyStyle.bodyM) }

    // Expanded header shows a small title; fully collapsed header shows a larger title and the search button
    LaunchedEffect(headerProductHeight) {
        // The 100.dp case must come before the >= 50.dp case, since 100.dp also satisfies that
        // test. Heights above 100.dp take the >= 50 branch. Heights strictly between 0 and 50 (for
        // example 30.dp) match nothing, so the previous style, size and button visibility stay as
        // they were.
        when {
            headerProductHeight == 100.dp -> {
                textStyle = TypographyStyle.bodyM
                fontSize = 14.dp
                showSearchButton = false
            }
            headerProductHeight >= 50.dp -> {
                showSearchButton = false
            }
            headerProductHeight == 0.dp -> {
                textStyle = TypographyStyle.titleSH4
                showSearchButton = true
                fontSize = 20.dp
            }
        }
    }

    // Moves between the raw font values, for example from 14f to 20f, over 100 ms each time
    // fontSize changes.
    val animatedFontSize by animateFloatAsState(
        targetValue = fontSize.value,
        animationSpec = tween(100),
        label = ""
    )

    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // weight(1f) gives the title all the width the button does not use, so the button sits at
        // the end. Long titles are cut to one ellipsized line.
        Text(
            text = title,
            modifier = Modifier
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = Color.White,
            fontSize = animatedFontSize.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = textStyle
        )

        if (searchButton != null && showSearchButton) {
            // The factory runs when this view enters composition, so the button is configured from
            // searchButton each time it reappears after being hidden.
            AndroidView(
                factory = { context ->
                    UiEvaButton(context).apply {
                        val style = ButtonType.fromType(searchButton.view?.type)
                        val size = SizeType.fromType(searchButton.view?.size)
                        setStyle(style, size)
                        // With no text, the button shows only the icon from the model's img.
                        setText(null)
                        setIconUrl(searchButton.view?.img)

                        // A null action list is sent as an empty list.
                        setSingleOnClickListener { onClickSearch(searchButton.actions.orEmpty()) }
                    }
                }
            )
        }
    }
}
