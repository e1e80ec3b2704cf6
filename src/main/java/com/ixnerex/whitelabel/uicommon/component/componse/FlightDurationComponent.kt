/*
 * Renders a DespegarComponent as a full-width, horizontally centered column with its text as a
 * small caption above its subtitle in a larger style, both in the same neutral color.
 */
package com.ixnerex.whitelabel.uicommon.component.componse

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextAlign

import com.ixnerex.whitelabel.uicommon.R
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.compose.typography.TypographyStyle

@Composable
fun FlightDurationComponent(model: DespegarComponent) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A null text becomes an empty string rather than a placeholder, unlike the subtitle
        // below.
        Text(
            text = model.text.orEmpty(),
            color = colorResource(R.color.neutrals_neutral_700),
            style = TypographyStyle.bodySCaption
        )
        // A null subtitle shows a dash. Only this Text sets center alignment, so a subtitle that
        // wraps keeps each line centered.
        Text(
            text = model.subtitle ?: "-",
            color = colorResource(R.color.neutrals_neutral_700),
            style = TypographyStyle.subtitleLH5,
            textAlign = TextAlign.Center
        )
    }
}
