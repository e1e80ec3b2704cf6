/*
 * Draws a tappable product tile: a white circular icon badge, an optional driver label laid over
 * it, and a centred caption below. All content comes from the given DespegarComponent: img feeds
 * the icon, driverModel the label, text the caption, and actions are handed to onClick. Only the
 * 62dp icon area reacts to taps, through a debounced click handler; the caption does not.
 */
package com.ixnerex.whitelabel.uicommon.component.componse

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat

import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographyStyle
import com.ixnerex.whitelabel.uicommon.compose.view.Image
import com.ixnerex.whitelabel.uicommon.compose.view.UiEvaDriverCompose
import com.ixnerex.whitelabel.uicommon.extentions.clickableWithDebounce

@Composable
fun ProductComponent(product: DespegarComponent, textColor: Color = Color.White, onClick: (List<Action>?) -> Unit) {
    // The Context is needed because ContextCompat.getColor returns the plain int color that Image
    // takes as its tint, unlike colorResource, which gives a Compose Color.
    val context = LocalContext.current
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The 62dp height holds the 48dp circle at the top plus 14dp below it for the overlaid
        // driver label. The click passes product.actions as is, so onClick must accept null.
        Box(
            modifier = Modifier
                .height(62.dp)
                .align(Alignment.CenterHorizontally)
                .clickableWithDebounce { onClick(product.actions) },
        ) {
            // The visible circle comes from the CircleShape border and background; the clip
            // applied between them uses a 4dp rounded rectangle.
            Box(
                modifier = Modifier
                    .width(48.dp)
                    .height(48.dp)
                    .align(Alignment.TopCenter)
                    .border(
                        1.dp,
                        colorResource(R.color.neutrals_neutral_300),
                        CircleShape,
                    )
                    .clip(
                        RoundedCornerShape(4.dp),
                    )
                    .background(Color.White, CircleShape),
            ) {
                // A missing img becomes an empty URL rather than skipping the Image; the 24dp icon
                // centred in the 48dp circle leaves a 12dp margin on each side.
                Image(
                    url = product.img ?: "",
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .align(Alignment.Center),
                    tintColor = ContextCompat.getColor(context, R.color.neutrals_neutral_800),
                )
            }
            // The label is drawn only when driverModel, its type and its text are all non-null; if
            // any is missing, nothing is shown. The 30dp top padding pushes it below the box
            // centre, over the lower part of the circle.
            product.driverModel?.let { driverModel ->
                driverModel.type?.let { type->
                    driverModel.text?.let { text ->
                        UiEvaDriverCompose(
                            type= type,
                            text = text,
                            modifier =Modifier.padding(top = 30.dp).align(Alignment.Center))
                    }
                }

            }
        }
        Spacer(modifier = Modifier.height(2.dp))
        // A null text still renders an empty Text, so the caption slot keeps its place under the
        // icon.
        Text(
            text = product.text ?: "",
            modifier = Modifier
                .align(
                    Alignment.CenterHorizontally,
                ),
            color = textColor,
            textAlign = TextAlign.Center,
            style = TypographyStyle.bodyM,
        )
    }



}
