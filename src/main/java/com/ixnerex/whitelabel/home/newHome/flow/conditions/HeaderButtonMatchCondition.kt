/*
 * Contract for one header button condition check.
 */
package com.ixnerex.whitelabel.home.newHome.flow.conditions

interface HeaderButtonMatchCondition {
    fun match(condition: Map<String, String>?): Boolean
}
