package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

/**
 * Es llamado por el ApiCallCommand al finalizar la respuesta del llamado al api
 */
public interface ApiCallResponseResolver {
    /**
     * Registration keeps only one handler per id.
     */
    public val responseResolverId: String
    public fun handlerResponse(response: ApiResponseContent?)
}
