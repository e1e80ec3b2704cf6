/*
 * Handles an account recovery deeplink by taking a token from the URI path and, when no user is
 * logged in, starting the change password flow with it through AuthApi. All the work happens
 * inside innerOnCreate and the activity finishes straight away, whatever the login state.
 */
package com.ixnerex.whitelabel.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractActivity

class RecoverAccountTransparentActivity : AbstractActivity() {

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        recoverAccount(this)
        finish()
    }

    private fun recoverAccount(context: Context) {
        val token = getTokenFromURL(intent.data)
            if (!AuthApi.get().isUserLoggedIn()) {
                AuthApi.get().startChangePasswordWithToken(
                    context,
                    token,
                    null,
                    "RecoverAccountTransparentActivity-recoverAccount"
                )
            }
    }

    /**
     * Returns the fourth path segment; for a path /a/b/c/xyz the segments are a, b, c, xyz and the
     * result is xyz, while a null URI or fewer than four segments give null.
     */
    private fun getTokenFromURL(url: Uri?): String? {
        return url?.let {
            val tokenIndex = 3
            if (it.pathSegments.size >= (tokenIndex + 1)) {
                it.pathSegments[tokenIndex]
            } else {
                null
            }
        }
    }

    companion object {
        fun getIntent(context: Context, url: Uri) =
            Intent(context, RecoverAccountTransparentActivity::class.java).apply {
                // With CLEAR_TOP, if an instance is already in the task the activities above it
                // are closed instead of stacking on top.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                data = url
            }
    }
}
