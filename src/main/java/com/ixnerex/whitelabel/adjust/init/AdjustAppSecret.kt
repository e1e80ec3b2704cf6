/*
 * Immutable holder of an integer id and four integer info values.
 */
package com.ixnerex.whitelabel.adjust.init

@Suppress("unused")
class AdjustAppSecret (
    val id: Int,
    val info1: Int,
    val info2: Int,
    val info3: Int,
    val info4: Int
)
