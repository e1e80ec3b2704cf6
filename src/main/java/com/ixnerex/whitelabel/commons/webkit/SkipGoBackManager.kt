/*
 * Picks where back navigation in a web view should land by walking its history backwards from the
 * current item.
 */
package com.ixnerex.whitelabel.commons.webkit

import android.net.Uri
import android.webkit.WebBackForwardList

/**
 * Back navigation that jumps over history pages whose path matches a skip regex.
 */
object SkipGoBackManager {

    /**
     * Index of the nearest earlier history item whose path does not match [skipGoBackRegex], or -1
     * when every earlier item is skipped. Without a regex it is the item just before the current
     * one.
     */
    fun indexOfGoBackItem(webBackForwardList: WebBackForwardList, skipGoBackRegex: Regex?): Int {
        for (index in webBackForwardList.currentIndex - 1 downTo 0) {
            val path = Uri.parse(webBackForwardList.getItemAtIndex(index).url).path
            // An item whose URL has no path is never skipped. For example, with the regex
            // /checkout.* and history /home, /checkout/pay, /done (current), index 1 is skipped
            // and 0 is returned.
            if (skipGoBackRegex == null || path == null || !skipGoBackRegex.matches(path)) {
                return index
            }
        }
        return -1
    }
}
