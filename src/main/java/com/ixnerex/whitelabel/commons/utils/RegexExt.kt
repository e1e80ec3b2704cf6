package com.ixnerex.whitelabel.commons.utils

fun Collection<String>.toRegex(regexOption: RegexOption): Regex? {
    return when (this.size) {
        0 -> null
        1 -> Regex(this.first(), regexOption)
        else -> this.joinToString("|") { "($it)" }.toRegex(regexOption)
    }
}

/**
 * One regex matching what any of these matches; null for an empty list.
 */
fun List<Regex>.combine(regexOption: RegexOption): Regex? = map { it.pattern }.toRegex(regexOption)
