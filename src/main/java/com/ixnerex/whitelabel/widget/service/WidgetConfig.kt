/*
 * Supplies the site country code and company id for the widgets request.
 */
package com.ixnerex.whitelabel.widget.service

interface WidgetConfig {
    val countryCode : String?
    val companyId : String?
}
