/*
 * Reports login only once AuthApi is initialized, because && skips get() otherwise.
 */
package com.ixnerex.whitelabel.uicommon.extentions

import com.ixnerex.whitelabel.auth.api.AuthApi

fun isUserLoggedIn() = AuthApi.isInitialized() && AuthApi.get().isUserLoggedIn
