/*
 * Source-only annotation whose companion holds the type strings each condition passes to
 * DespegarCondition.
 */
package com.ixnerex.whitelabel.commons.domain.condition

@Retention(AnnotationRetention.SOURCE)
annotation class ConditionType {

    companion object {

        const val AUTHENTICATION: String = "AUTHENTICATION"

        const val DATE: String = "DATE"

        const val DERBIA: String = "DERBIA"
    }
}
