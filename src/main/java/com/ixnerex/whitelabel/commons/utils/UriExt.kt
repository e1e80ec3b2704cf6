package com.ixnerex.whitelabel.commons.utils

import android.net.Uri

/**
 * Returns the path of this [Uri], followed by '?' and the query and '#' and the fragment when present.
 */
fun Uri.pathAndQuery(): String = buildString {
    // A null path appends the text "null".
    append(path)
    if (query != null) {
        append('?')
        append(query)
    }
    if (fragment != null) {
        append('#')
        append(fragment)
    }
}
