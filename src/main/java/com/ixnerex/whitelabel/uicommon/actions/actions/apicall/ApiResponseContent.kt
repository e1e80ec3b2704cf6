package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

/**
 * Response de los APIS que resuelve el ApiCall
 */
public abstract class ApiResponseContent
