/*
 * Renders a tappable header item from one DespegarComponent: a 48 dp circle with a white ring that
 * holds the component's image, a dot badge at the top-right corner, and the component's text
 * underneath. Tapping the circle sends the component's actions, or an empty list when they are
 * null, to the caller's onClick.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographyStyle
import com.ixnerex.whitelabel.uicommon.compose.view.Image
import com.ixnerex.whitelabel.uicommon.extentions.clickableWithDebounce

@Composable
@Suppress("MagicNumber", "Deprecation")
fun HeaderMoreProduct(more: DespegarComponent, onClick: (List<Action>) -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // The outer box is 62 dp tall, taller than the 48 dp circle, so the circle sits at its top
        // and leaves a gap before the spacer and label.
        Box(
            modifier = Modifier
                .height(62.dp)
        ) {
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(48.dp)
                    .border(1.dp, Color.White, CircleShape)
                    .clip(RoundedCornerShape(4.dp))
                    .background(color = Color.Transparent, shape = CircleShape)
                    .align(Alignment.TopCenter)
                    .clickableWithDebounce {
                        // Null actions become an empty list, so onClick always gets a list and
                        // never null.
                        onClick(more.actions.orEmpty())
                    }
            ) {
                // A null image URL is passed on as an empty string. The loading colour is given to
                // Image as a colour int, resolved here from the platform's white resource.
                val img = more.img ?: ""
                Image(
                    url = img,
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .align(Alignment.Center),
                    colorLoading = ContextCompat.getColor(LocalContext.current, android.R.color.white)
                )
            }
            // The content lambda is empty, so the badge draws as a bare dot. Container and content
            // use the same secondary_900 colour, and the dot is placed at the outer box's top-end
            // corner.
            Badge(
                modifier = Modifier
                    .align(Alignment.TopEnd),
                containerColor = colorResource(id = R.color.secondary_900),
                contentColor = colorResource(id = R.color.secondary_900)
            ) {
            }
        }
        Spacer(
            modifier = Modifier
                .height(3.dp)
        )
        // Null text falls back to an empty string, so the label is still laid out under the
        // spacer.
        val text = more.text ?: ""
        Text(
            text = text,
            modifier = Modifier
                .align(Alignment.CenterHorizontally),
            color = Color.White,
            style = TypographyStyle.bodyM
        )
    }
}
