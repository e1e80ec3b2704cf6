/*
 * Lets a fragment container limit which navigation types it accepts; null by default.
 */
package com.ixnerex.whitelabel.commons.fragment

import com.ixnerex.whitelabel.commons.domain.uri.handler.NavigationType

interface RestrictedNavigationFragmentContainer {
    fun getRestrictToNavigationTypes(): Set<NavigationType>? = null
}
