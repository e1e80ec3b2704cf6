/*
 * Draws a row of product entries whose height collapses between 100dp and 0dp as the user scrolls.
 * Each new scroll delta adjusts a remembered height, which yields a 0 to 1 progress value. Both
 * are reported to the caller whenever the height changes. The optional component is drawn last as
 * a "more" entry, and every entry receives the same onClick callback.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.componse.ProductComponent
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import kotlin.math.abs

@Composable
fun HeaderProducts(
    products:List<DespegarComponent>,
    scrollModel: ScrollModel,
    component: DespegarComponent?,
    headerProductHeight :(Dp, Float) ->Unit,
    onClick:(List<Action>?)->Unit) {
    val minHeader = 0.dp
    val maxHeader = 100.dp
    // Starts fully expanded, and remember keeps the height across recompositions.
    val headerProductHeightState = remember {
        mutableStateOf(maxHeader)
    }
    // Shrink the header while scrolling down, grow it back while scrolling up
    LaunchedEffect(key1 = scrollModel.deltaY) {
        // Half the delta is applied, clamped to the bounds; for example, deltaY 40 moves 100dp to
        // 80dp. A zero delta falls into the else branch and adds nothing.
        headerProductHeightState.value = if (scrollModel.deltaY > 0) {
            (headerProductHeightState.value - (abs(scrollModel.deltaY) / 2).dp).coerceAtLeast(
                minHeader
            )
        } else {
            (headerProductHeightState.value + (abs(scrollModel.deltaY) / 2).dp).coerceAtMost(
                maxHeader
            )
        }
    }

    // Dividing Dp by Dp gives a plain Float; 80dp gives 0.8.
    val progress =
        (headerProductHeightState.value - minHeader) / (maxHeader - minHeader)
    // Runs only when the height value changes, not on every recomposition.
    LaunchedEffect(key1 = headerProductHeightState.value){
        headerProductHeight.invoke(headerProductHeightState.value,progress)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .animateContentSize()
            .height(headerProductHeightState.value),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top

    ){
        products.forEach {
            // Entries stay hidden until progress exceeds 0.5, which means the height must be above
            // 50dp.
            Box(modifier = Modifier.alpha(if (progress > 0.5f) progress else 0f)) {
                ProductComponent(product = it,onClick=onClick)
            }
        }
        component?.let {
            Box(modifier = Modifier.alpha(if (progress > 0.5f) progress else 0f)) {
                HeaderMoreProduct(more = it,onClick= onClick)
            }
        }
    }
}
