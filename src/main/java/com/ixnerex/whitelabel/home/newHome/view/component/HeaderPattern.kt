package com.ixnerex.whitelabel.home.newHome.view.component

import android.graphics.Color
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import com.ixnerex.whitelabel.home.newHome.domain.Svg
import com.ixnerex.whitelabel.uicommon.compose.view.Image

/**
 * Draws one Svg repeated as a faint backdrop in a fixed seven-column grid, sized and placed by the
 * caller's modifier.
 */
@Composable
fun HeaderPattern(
    svg: Svg,
    modifier: Modifier
) {
    val iconSize = 24.dp
    // The entries only set the cell count; each cell reads svg directly.
    val icons = List(30) { svg }
    LazyVerticalGrid(
        columns = GridCells.Fixed(7),
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = 2.dp, vertical = 15.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Because the column count is odd, the shown cells shift each row: row 0 shows columns 1,
        // 3 and 5, and row 1 shows columns 0, 2, 4 and 6, so 15 of the 30 cells show an icon.
        itemsIndexed(items = icons, contentType = { _, _ -> null }) { index, _ ->
            // Only every other cell shows the icon, giving a checkered pattern
            if (index % 2 != 0) {
                // A null alpha falls back to 0.2 and a null url to an empty string, while
                // parseColor throws IllegalArgumentException on a colour string it cannot parse.
                Image(
                    url = svg.url.orEmpty(),
                    modifier = Modifier
                        .size(iconSize)
                        .alpha(svg.alpha ?: 0.2f),
                    tintColor = Color.parseColor(svg.color)
                )
            }
        }
    }
}
