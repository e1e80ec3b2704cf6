/*
 * Compile-time flag that keeps logging off, inlined at each use.
 */
package com.ixnerex.whitelabel.upa.tracker

const val LOG_ENABLED = false
