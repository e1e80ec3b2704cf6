/*
 * Renders a flight-status card from a DespegarComponent model as a rounded, info-coloured box
 * holding a vertical stack. The top row pairs an optional driver badge with an optional "delayed"
 * entry from the model's components map. Below it come the model's main text, an optional subtitle
 * and an optional "text" entry from the same map. A part is skipped when its source is null, so an
 * empty model shows only the padded box and a blank title line.
 */
package com.ixnerex.whitelabel.uicommon.component.componse

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographyStyle
import com.ixnerex.whitelabel.uicommon.compose.view.UiEvaDriverCompose

@Composable
fun FlightStatusComponent(model: DespegarComponent) {
    // Clip comes before background so the fill follows the 8dp corners, and padding comes after
    // background so the 16dp inset stays coloured.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(colorResource(R.color.status_info_100))
            .padding(16.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column {
            Row(
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The badge appears only when driverModel, its text and its type are all non-null;
                // if any is missing, nothing takes its place.
                model.driverModel?.run {
                    text?.let { text ->
                        type?.let { type ->
                            UiEvaDriverCompose(
                                type = type,
                                text = text,
                                modifier = Modifier
                            )
                        }
                    }
                }
                // If the map or the "delayed" key is absent, nothing is drawn here, but an entry
                // with null text still draws an empty, 8dp-indented Text.
                model.components?.get("delayed")?.let { delayed ->
                    Text(
                        modifier = Modifier.padding(
                            start = 8.dp
                        ),
                        color = colorResource(R.color.neutrals_neutral_700),
                        text = delayed.text.orEmpty(),
                        style = TypographyStyle.bodySCaption
                    )
                }
            }
            // Always drawn, even when model.text is null, so the 8dp gap below the top row is
            // kept.
            Text(
                modifier = Modifier.padding(
                    top = 8.dp
                ),
                color = colorResource(R.color.neutrals_neutral_800),
                text = model.text.orEmpty(),
                style = TypographyStyle.subtitleLH5,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // Has no top padding, so it sits directly under the title.
            model.subtitle?.let { subtitle ->
                Text(
                    color = colorResource(R.color.neutrals_neutral_700),
                    text = subtitle,
                    style = TypographyStyle.bodyM,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            // Looks up the "text" key in the same way as "delayed", so a present entry with null
            // text still takes up an empty padded line.
            model.components?.get("text")?.let { text ->
                Text(
                    modifier = Modifier.padding(
                        top = 8.dp
                    ),
                    color = colorResource(R.color.neutrals_neutral_600),
                    text = text.text.orEmpty(),
                    style = TypographyStyle.bodySCaption,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
