/*
 * Shows a remote image by URL through Coil, with an SVG decoder factory set on the request, and
 * draws a progress spinner while it loads. The SubcomposeAsyncImage content slot reads the painter
 * state and chooses what to draw; tint and loading colors arrive as ARGB ints and are wrapped in
 * Compose Color.
 */
package com.ixnerex.whitelabel.uicommon.compose.view

import androidx.annotation.ColorInt
import androidx.compose.foundation.Image
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext

import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.decode.SvgDecoder
import coil.request.ImageRequest

@Composable
fun Image(
    url: String,
    modifier: Modifier = Modifier,
    @ColorInt tintColor: Int? = null,
    @ColorInt colorLoading: Int? = null
) {
    val context = LocalContext.current
    SubcomposeAsyncImage(
        model = ImageRequest.Builder(context = context)
            .data(url)
            .decoderFactory(SvgDecoder.Factory())
            .build(),
        contentDescription = null,
        modifier = modifier,
        content = {
            when (painter.state) {
                is AsyncImagePainter.State.Error -> {}
                is AsyncImagePainter.State.Loading -> {
                    // A null colorLoading falls back to the indicator's own default color.
                    if (colorLoading != null) CircularProgressIndicator(color = Color(colorLoading)) else CircularProgressIndicator()
                }
                else -> {
                    // Resolves to the foundation Image overload taking a painter, not this URL
                    // function; covers every state except Error and Loading, while Error draws
                    // nothing. A null tintColor passes no filter.
                    Image(
                        painter = painter,
                        contentDescription = contentDescription,
                        colorFilter =
                            tintColor?.let { tint ->
                                ColorFilter.tint(
                                    color = Color(tint)
                                )
                            }
                    )
                }
            }
        }
    )
}
