/*
 * Holds three nullable identifiers and renders them as a compact JSON object, which toString also
 * returns. A null field becomes a bare null, so cid=null yields "cid":null while cid="x" yields
 * "cid":"x".
 */
package com.ixnerex.whitelabel.adjust.model

@Suppress("MemberVisibilityCanBePrivate")
data class AdjustTrackingInfo(val adid: String?, val cid: String?, val gaid: String?) {

    fun toJsonString(): String {
        return "{" +
                "\"adid\":${adid.withQuotationMarks()}," +
                "\"cid\":${cid.withQuotationMarks()}," +
                "\"gaid\":${gaid.withQuotationMarks()}" +
                "}"
    }

    override fun toString(): String {
        return toJsonString()
    }

    private fun String?.withQuotationMarks(): String? {
        return this?.let { "\"${this}\"" }
    }

}
