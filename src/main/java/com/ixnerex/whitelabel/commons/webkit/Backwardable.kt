/*
 * Contract for going back to an initial page, returning a Boolean result.
 */
package com.ixnerex.whitelabel.commons.webkit

interface Backwardable {
    fun goBackToInitialPage(): Boolean
}
