/*
 * Holds eleven nullable theme colors, each kept as a string. As a data class, its equality and
 * copy cover every field.
 */
package com.ixnerex.whitelabel.tripmode.domain

data class DespegarTheme(
    val primaryBrandColor : String?,
    val primaryColor : String?,
    val secondaryColor: String?,
    val tertiaryColor: String?,
    val mainBackgroundColor: String?,
    val cellBorderColor: String?,
    val driversForegroundColor: String?,
    val driversBackgroundColor: String?,
    val warningBorderColor: String?,
    val warningBackgroundColor: String?,
    val warningIconColor: String?,

)
