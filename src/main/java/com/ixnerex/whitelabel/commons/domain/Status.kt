/*
 * Lists the three states a Resource can report.
 */
package com.ixnerex.whitelabel.commons.domain

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
