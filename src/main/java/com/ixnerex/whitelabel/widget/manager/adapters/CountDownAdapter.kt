/*
 * Declares a contract for replacing a countdown placeholder in nullable text.
 */
package com.ixnerex.whitelabel.widget.manager.adapters

interface CountDownAdapter {
    fun replaceCountDownPlaceHolder(originalText: String?): String?
}
