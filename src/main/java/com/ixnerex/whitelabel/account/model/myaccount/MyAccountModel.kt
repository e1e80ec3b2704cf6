/*
 * Pairs an optional header with a list of screens and picks the body screen from that list by
 * name.
 */
package com.ixnerex.whitelabel.account.model.myaccount

import com.ixnerex.whitelabel.uicommon.component.section.model.DespegarScreen

private const val CONTENT_VIEW_KEY = "MyAccount"

data class MyAccountModel(val header: MyAccountHeader?,
                          val contentView: List<DespegarScreen>?) {

    /**
     * Null when contentView is null or empty, or no screen is named MyAccount; otherwise the first
     * match wins.
     */
    val bodyContent: DespegarScreen?
        get() = contentView?.firstOrNull { it.name == CONTENT_VIEW_KEY }
}
