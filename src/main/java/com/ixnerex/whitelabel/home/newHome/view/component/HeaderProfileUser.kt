/*
 * Builds the home header's profile block: an avatar, then a greeting and a styled subtitle that
 * fade out as the header collapses. HeaderProfileUser reads everything from one HomeDto and keeps
 * two pieces of local state, text visibility and the built subtitle, each recomputed by an effect
 * keyed on the header height or the profile. The profile's actions go to HeadClickable, which
 * makes the whole row tappable only when that list is non-empty.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographySpanStyle
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographyStyle
import com.ixnerex.whitelabel.uicommon.extentions.clickableWithDebounce

@Composable
fun HeaderProfileUser(
    homeUiState: HomeDto,
    onClickHeader: (List<Action>) -> Unit
) {
    // Starts visible; only the height effect below changes it.
    var profileUserVisible by remember { mutableStateOf(true) }
    var subtitle by remember { mutableStateOf(AnnotatedString("")) }

    // Hide the profile text while collapsing on swipe down, show it again when expanding
    LaunchedEffect(homeUiState.headerProductHeight) {
        // The hide and show ranges overlap between 90 and 95 dp, so swipe direction decides: at 92
        // dp, swiping down hides and swiping up shows. Above 95 dp while swiping down, or below 90
        // dp while swiping up, neither branch runs and the previous value stays. The effect is
        // keyed on height alone, so a change in swipe direction without a height change does not
        // rerun it.
        if (homeUiState.headerProductHeight <= 95.dp && homeUiState.scrollModel.isSwipeDown) {
            profileUserVisible = false
        } else if (homeUiState.headerProductHeight >= 90.dp && !homeUiState.scrollModel.isSwipeDown) {
            profileUserVisible = true
        }
    }

    // Reruns only when profileUser changes by equality; a null profile leaves the subtitle empty.
    LaunchedEffect(homeUiState.profileUser){
        // Prefix and suffix are joined with no separator, each in its own span style, and either
        // part may be absent.
        subtitle = buildAnnotatedString {
            homeUiState.profileUser?.let { profileUser ->
                profileUser.subtitlePrefix?.let {
                    append(
                        AnnotatedString(
                            text = it,
                            spanStyle = TypographySpanStyle.subtitleS
                        )
                    )
                }
                profileUser.subtitleSuffix?.let {
                    append(
                        AnnotatedString(
                            text = it,
                            spanStyle = TypographySpanStyle.bodySCaption
                        )
                    )
                }
            }
        }
    }
   // Actions may be null; HeadClickable decides whether the row reacts to taps.
   HeadClickable(
       actions = homeUiState.profileUser?.actions,
       onClickHeader = onClickHeader
   ){
       HeaderAvatar(
           profileUser = homeUiState.profileUser,
           scrollModel = homeUiState.scrollModel,
           headerProductHeight = homeUiState.headerProductHeight
       )

       // Only the text block fades, so this gap and the avatar stay in place while it is hidden.
       Spacer(Modifier.size(8.dp))

       // Both fade directions take 300 ms and run fully between alpha 0 and 1.
       AnimatedVisibility(
           visible = profileUserVisible,
           enter = fadeIn(animationSpec = tween(300), initialAlpha = 0f),
           exit = fadeOut(animationSpec = tween(300), targetAlpha = 0f)
       ) {
           Column {
               Row(
                   modifier = Modifier.fillMaxWidth(),
                   horizontalArrangement = Arrangement.Start,
                   verticalAlignment = Alignment.Top,
               ) {
                   // A missing greeting renders as an empty single line, cut with an ellipsis when
                   // too long.
                   Text(
                       text =homeUiState.profileUser?.greeting?:"",
                       color = Color.White,
                       style = TypographyStyle.titleSH4,
                       overflow = TextOverflow.Ellipsis,
                       softWrap = false,
                       maxLines = 1
                   )
               }
               Row(
                   modifier = Modifier.fillMaxWidth(),
                   horizontalArrangement = Arrangement.Absolute.Left,
                   verticalAlignment = Alignment.Top
               ) {
                   // A weight with fill set to false lets the subtitle shrink to leave room for
                   // the arrow, but not stretch, so the arrow sits right after the text.
                   Text(
                       text = subtitle,
                       color = Color.White,
                       overflow = TextOverflow.Ellipsis,
                       softWrap = false,
                       maxLines = 1,
                       modifier = Modifier.weight(1f, false)
                   )

                   // Padding on an unsized Spacer gives it a 4 dp width.
                   Spacer(modifier = Modifier.padding(end = 4.dp))

                   // The arrow shows under the same non-empty condition that makes HeadClickable
                   // tappable.
                   homeUiState.profileUser?.actions.takeIf { !it.isNullOrEmpty() }?.let {
                       Image(
                           painter = painterResource(R.drawable.ic_arrow_right),
                           contentDescription = null,
                           modifier = Modifier
                               .size(12.dp)
                               .align(Alignment.CenterVertically)
                       )
                   }
               }
           }

       }
   }
}

@Composable
private fun HeadClickable(
    actions: List<Action>?,
    onClickHeader: (List<Action>)-> Unit,
    content: @Composable RowScope.() -> Unit
){
    // The non-empty check also smart-casts actions to non-null for the callback; with no actions,
    // the plain Modifier leaves the row without a click handler.
    val modifier =  if (!actions.isNullOrEmpty()) {
        Modifier.clickableWithDebounce { onClickHeader(actions) }
    } else {
        Modifier
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
        content = content
    )

}
