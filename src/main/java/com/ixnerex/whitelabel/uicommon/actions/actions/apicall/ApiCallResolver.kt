package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

/**
 * Este va a ser el encargado de realizar la llamada al api.
 */
public interface ApiCallResolver {
    public val apiCallIdentifyName: String
    /**
     * Tells whether this resolver handles the API name taken from the action link.
     */
    public fun canResolver(apiName: String): Boolean
    /**
     * Receives the part of the link after the last dash; may return null.
     */
    public suspend fun execute(screenName: String): ApiResponseContent?
}
