package com.ixnerex.whitelabel.account.component

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import kotlin.math.min

/**
 * Draws its image clipped to the largest circle centred in the view, so a non-square view shows a
 * circle with transparent corners.
 */
class MyAccountCircularImageView
@JvmOverloads constructor(context: Context, attrs: AttributeSet) : AppCompatImageView(context, attrs) {

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        val radius = min(width, height) / 2f
        // The path is rebuilt on each draw, so it holds one circle for the current size.
        path.reset()
        path.addCircle(width / 2f, height / 2f, radius, Path.Direction.CCW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
