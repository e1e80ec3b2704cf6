/*
 * Renders one flight segment as a bordered card from a DespegarComponent model. The model's
 * components map is read by the keys time, terminal and gate. Each entry gives a caption (text)
 * and a value (subtitle), and the model's own text is the title. The left third of the card holds
 * the time block. The right two thirds hold the title above a terminal and gate pair of equal
 * width. A null map or a missing key drops that block, a null caption shows empty and a null value
 * shows a dash.
 */
package com.ixnerex.whitelabel.uicommon.component.componse

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographyStyle

/**
 * Holds no state of its own; every value shown is read from model on each composition.
 */
@Composable
fun FlightSegmentComponent(model: DespegarComponent) {
    // Clipping to the same 8dp rounded shape as the border keeps children from drawing past the
    // rounded corners. Each column's own align(CenterVertically) overrides this Row's Top
    // alignment.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .border(
                1.dp,
                colorResource(R.color.neutrals_neutral_300),
                RoundedCornerShape(8.dp)
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        // Weight 1 against the right column's weight 2 splits the row width 1:2, so on a
        // 300dp-wide card this column gets 100dp, inside which its 16dp padding applies.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // If the map has no time entry, this column renders nothing but still keeps its
            // weighted width.
            model.components?.get("time")?.let { comp ->
                Text(
                    text = comp.text ?: "",
                    color = colorResource(R.color.neutrals_neutral_700),
                    style = TypographyStyle.bodySCaption
                )
                // A null subtitle prints a dash rather than an empty line, so the value line stays
                // visible.
                Text(
                    text = comp.subtitle ?: "-",
                    color = colorResource(R.color.neutrals_neutral_700),
                    style = TypographyStyle.subtitleMH6
                )
            }
        }
        Column(
            modifier = Modifier
                .padding(16.dp)
                .weight(2f)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Capped at two lines with an ellipsis so a long title cannot push the terminal and
            // gate row further down the card.
            Text(
                text = model.text ?: "",
                color = colorResource(R.color.neutrals_neutral_800),
                style = TypographyStyle.subtitleLH5,
                modifier = Modifier.padding(top = 8.dp),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis
            )
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // Terminal and gate columns both carry weight 1, so each takes half of this row
                // whatever the length of their text.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Same caption-over-value pattern as the time block; a missing terminal entry
                    // leaves this half blank.
                    model.components?.get("terminal")?.let { comp ->
                        Text(
                            text = comp.text ?: "",
                            color = colorResource(R.color.neutrals_neutral_700),
                            style = TypographyStyle.bodySCaption
                        )
                        Text(
                            text = comp.subtitle ?: "-",
                            color = colorResource(R.color.neutrals_neutral_700),
                            style = TypographyStyle.subtitleMH6,
                            textAlign = TextAlign.Center
                        )
                    }
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // Mirrors the terminal block for the gate entry, with the same empty-caption
                    // and dash fallbacks.
                    model.components?.get("gate")?.let { comp ->
                        Text(
                            text = comp.text ?: "",
                            color = colorResource(R.color.neutrals_neutral_700),
                            style = TypographyStyle.bodySCaption
                        )
                        Text(
                            text = comp.subtitle ?: "-",
                            color = colorResource(R.color.neutrals_neutral_700),
                            style = TypographyStyle.subtitleMH6,
                            textAlign = TextAlign.Center
                        )
                    }
                }
            }
        }
    }
}
