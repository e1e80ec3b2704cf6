/*
 * Maps a Resource's payload to a new type: Error keeps its HTTP code and exception, Loading stays
 * Loading, and only Success runs func on its nullable data.
 */
package com.ixnerex.inappmessages.commons.extentions

import com.ixnerex.inappmessages.api.Resource

internal fun <In, Out> Resource<out In>.map(func: (In?) -> Out): Resource<Out?> {
    return when (this) {
        is Resource.Error -> Resource.error<Out>(this.httpCode, this.exception)
        Resource.Loading -> Resource.loading<Out>()
        is Resource.Success -> Resource.success(func(this.data))
    }
}
