/*
 * Adds a Compose click modifier that ignores clicks arriving within intervalMillis of the last
 * accepted one. Through composed and remember, each call site keeps its own timestamp across
 * recompositions. onClick runs in a coroutine from the remembered scope, after the click handler
 * returns.
 */
package com.ixnerex.whitelabel.uicommon.extentions

import androidx.compose.foundation.clickable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.launch

inline fun Modifier.clickableWithDebounce(
    intervalMillis: Long = 1200L,
    crossinline onClick: () -> Unit,
): Modifier = composed {
    var lastClickTime by remember { mutableStateOf(0L) }
    val scope = rememberCoroutineScope()
    this.clickable {
        val currentTime = System.currentTimeMillis()
        // With the default 1200, a click 500 ms after an accepted one is dropped, and one 1300 ms
        // after is accepted.
        if (currentTime - lastClickTime >= intervalMillis) {
            lastClickTime = currentTime
            scope.launch {
                onClick()
            }
        }
    }
}
