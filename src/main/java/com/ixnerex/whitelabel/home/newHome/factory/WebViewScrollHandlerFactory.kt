/*
 * Turns raw web view scroll events into debounced callbacks. Vertical deltas are summed until
 * their total passes 30 pixels, and then the callback fires.
 */
package com.ixnerex.whitelabel.home.newHome.factory

import android.view.View
import com.ixnerex.whitelabel.commons.webkit.scroll.WebViewHandlerScroll
import com.ixnerex.whitelabel.home.newHome.domain.ScrollModel
import kotlin.math.abs

object WebViewScrollHandlerFactory {
    /**
     * These counters live on the singleton object. Every listener from create() reads and writes
     * the same values.
     */
    private var lastDirection: Int = 0
    private var accumulatedDeltaY = 0
    private var changeDirectionCounter = 0

    fun create(scrollChange: (scrollModel: ScrollModel) -> Unit): WebViewHandlerScroll.WebViewOnScrollChange {
        return object : WebViewHandlerScroll.WebViewOnScrollChange {
            override fun onScrollChange(
                view: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                val deltaY = scrollY - oldScrollY
                val direction = when {
                    deltaY > 0 -> 1   // down
                    deltaY < 0 -> -1  // up
                    else -> 0
                }

                // A nonzero direction that differs from the previous event's direction is counted,
                // and its delta is not added to the total. The next event in the same direction is
                // added as normal.
                if (direction != lastDirection && direction != 0) {
                    changeDirectionCounter++
                    if (changeDirectionCounter >= 30) {
                        accumulatedDeltaY = deltaY
                        changeDirectionCounter = 0
                    }
                } else {
                    accumulatedDeltaY += deltaY
                    changeDirectionCounter = 0
                }

                // For example, deltas of +10, +10 and +15 give a total of 35. The callback then
                // gets delta 15 and true, meaning the total moved downward. The total is then
                // reset to 0.
                if (abs(accumulatedDeltaY) > 30) {
                    scrollChange(ScrollModel(deltaY, accumulatedDeltaY > 0))
                    accumulatedDeltaY = 0
                }

                lastDirection = direction
            }
        }
    }
}
