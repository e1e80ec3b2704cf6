/*
 * Compile-time switch; false here, so logging stays disabled.
 */
package com.ixnerex.whitelabel.commons

const val LOG_ENABLED = false
