/*
 * Draws the home header's round profile avatar, with an optional badge over its lower right
 * corner, and shrinks it away or grows it back as the header collapses. A LaunchedEffect keyed on
 * the header height sets a visibility flag from the scroll direction. animateFloatAsState turns
 * that flag into a scale from 0 to 1 over 300 ms, and the avatar and badge boxes both read that
 * same scale. The picture URL is used first and the placeholder URL second.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.ixnerex.whitelabel.home.newHome.domain.HomeProfileUserDto
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import com.ixnerex.whitelabel.uicommon.compose.view.Image

@Composable
fun HeaderAvatar(profileUser: HomeProfileUserDto?, scrollModel: ScrollModel, headerProductHeight: Dp) {
    // Remembered so the flag keeps its value across recompositions; it starts true, so the avatar
    // first appears at full size.
    val animationVisible = remember { mutableStateOf(true) }
    // Overlapping thresholds so the avatar does not flicker around a single height
    LaunchedEffect(headerProductHeight) {
        // The effect runs again only when the height changes, and it reads the swipe direction at
        // that moment. For example, at 93.dp a swipe down hides the avatar and a swipe up shows
        // it, while at 100.dp a swipe down matches neither branch and the flag keeps its value.
        if (headerProductHeight <= 95.dp && scrollModel.isSwipeDown) {
            animationVisible.value = false
        } else if (headerProductHeight >= 90.dp && !scrollModel.isSwipeDown) {
            animationVisible.value = true
        }
    }

    // The target is 1 when visible and 0 when hidden, so each change of the flag starts a 300 ms
    // tween from the current scale.
    val scale by animateFloatAsState(
        targetValue = if (animationVisible.value) 1f else 0f,
        animationSpec = tween(300),
        label = ""
    )
    // The content leaves composition only once the shrink reaches exactly 0, so it animates out
    // first; when growing back, any scale above 0 composes it again.
    if (scale > 0) {
        // The width is 60.dp when a badge image exists, leaving room for the badge that hangs past
        // the 50.dp avatar, and 50.dp otherwise; the 52.dp height leaves 2.dp below the avatar.
        Box(
            modifier = Modifier
                .width(if (profileUser?.badge?.img != null) 60.dp else 50.dp)
                .height(52.dp)
        ) {
            Box(
                modifier = Modifier
                    .width(50.dp)
                    .height(50.dp)
                    .scale(scale)
                    .border(
                        width = 2.dp,
                        color = profileUser?.badge?.background?.let { Color(it) }
                            ?: colorResource(android.R.color.transparent),
                        shape = CircleShape
                    )
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        color = Color.Transparent,
                        shape = CircleShape
                    )
            ) {
                // If neither URL is set, only the border ring is drawn.
                if (profileUser?.pictureUrl != null) {
                    Image(
                        url = profileUser.pictureUrl,
                        modifier = Modifier
                            .width(44.dp)
                            .height(44.dp)
                            .align(Alignment.Center)
                            .aspectRatio(1f)
                            .clip(shape = CircleShape)
                    )
                } else if (profileUser?.avatarPlaceholder != null) {
                    Image(
                        url = profileUser.avatarPlaceholder,
                        modifier = Modifier
                            .width(44.dp)
                            .height(44.dp)
                            .align(Alignment.Center)
                            .aspectRatio(1f)
                            .clip(shape = CircleShape)
                    )
                }
            }
            // The badge box is composed only when the badge has an image, and it is pinned to the
            // bottom end of the outer box.
            profileUser?.badge?.img?.let { img ->
                Box(
                    modifier = Modifier
                        .width(30.dp)
                        .height(30.dp)
                        .scale(scale)
                        .border(
                            width = 1.5.dp,
                            color = profileUser.badge.borderColor?.let { Color(it) }
                                ?: colorResource(android.R.color.transparent),
                            shape = CircleShape
                        )
                        .clip(RoundedCornerShape(4.dp))
                        .background(
                            color = profileUser.badge.background?.let { Color(it) }
                                ?: colorResource(android.R.color.transparent),
                            shape = CircleShape
                        )
                        .align(Alignment.BottomEnd)
                ) {
                    // The icon is drawn only when iconColor is set; without it the badge shows as
                    // an empty colored circle.
                    profileUser.badge.iconColor?.let {
                        Image(
                            url = img,
                            modifier = Modifier
                                .width(17.dp)
                                .height(17.dp)
                                .align(Alignment.Center),
                            tintColor = it
                        )
                    }
                }
            }
        }
    }
}
