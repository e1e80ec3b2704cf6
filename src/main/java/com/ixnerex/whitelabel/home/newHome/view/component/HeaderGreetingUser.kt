/*
 * Shows a single-line white title that animates in and out as the product header height changes
 * during scrolling. Each new height is combined with the scroll direction from ScrollModel to
 * decide visibility, and the result is kept in remembered state.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographyStyle

@Composable
fun HeaderGreetingUser(
    title: String,
    scrollModel: ScrollModel,
    headerProductHeight: Dp
) {
    // Starts visible and is remembered so the previous decision survives recomposition and can be
    // kept by the else branch.
    var greetingVisible by remember {  mutableStateOf(true) }
    // Keyed only on the height, so a change of scroll direction alone does not rerun this check.
    LaunchedEffect(key1 = headerProductHeight){
        Log.w("info",headerProductHeight.toString())
        // Hide below 95dp while swiping down, show again from 90dp when not swiping down
        greetingVisible = when{
            headerProductHeight <= 95.dp && scrollModel.isSwipeDown -> false
            // At 80dp while not swiping down, neither case matches, so the greeting keeps its last
            // state.
            headerProductHeight >= 90.dp && !scrollModel.isSwipeDown -> true
            else -> greetingVisible
        }
    }

    AnimatedVisibility(visible = greetingVisible) {
        Row(modifier = Modifier.fillMaxWidth()) {
            // Long titles are cut to one line with an ellipsis.
            Text(
                text = title,
                color = Color.White,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TypographyStyle.titleSH4
            )
        }
    }
}
