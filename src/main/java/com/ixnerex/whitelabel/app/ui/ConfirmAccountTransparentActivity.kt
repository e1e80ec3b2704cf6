/*
 * Confirms an account from a link: the token query parameter of the intent's data URI is sent to
 * AuthApi.confirmAccount, a long toast reports the outcome, and the activity always finishes.
 * getIntent builds the launching Intent, which carries the URI and uses CLEAR_TOP. When the URI or
 * its token is missing, the call is skipped and failure is shown straight away.
 */
package com.ixnerex.whitelabel.app.ui

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast

import com.ixnerex.whitelabel.R
import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.auth.api.BasicAuthCallback
import com.ixnerex.whitelabel.auth.exception.NoNetworkException
import com.ixnerex.whitelabel.auth.model.UserSession
import com.ixnerex.whitelabel.commons.domain.AbstractActivity

class ConfirmAccountTransparentActivity: AbstractActivity() {

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        setContentView(R.layout.wl_activity_confirm_account)
        confirmAccount(this)
    }

    private fun confirmAccount(context: Context) {
        val token = getTokenFromURL(intent.data)
        if(token != null) {
            AuthApi.get().confirmAccount(context, token, object : BasicAuthCallback<UserSession?> {
                override fun onSuccess(session: UserSession?) {
                    // A null session still finishes, but shows no success toast.
                    if(session != null) {
                        showToast(context, R.string.confirmSuccess)
                    }
                    finish()
                }

                override fun onFailure(exception: Throwable?) {
                    // Network failures get their own message; every other failure, including a
                    // null exception, shows the generic one.
                    if(exception is NoNetworkException)
                        showToast(context, R.string.noConnection)
                    else
                        showToast(context, R.string.confirmFailure)
                    finish()
                }

                // Dismissal needs no handling, because finish already runs on both success and
                // failure.
                override fun onDismiss() = Unit
            }, "ConfirmAccountTransparentActivity-confirmAccount")
        } else {
            showToast(context, R.string.confirmFailure)
            finish()
        }
    }

    private fun getTokenFromURL(url: Uri?): String? {
        return if(url != null) {
            // Returns null when the URI has no token parameter, which sends the flow to the
            // failure branch.
            url.getQueryParameter("token")
        } else {
            null
        }
    }

    private fun showToast(context: Context, stringId: Int) {
        Toast.makeText(context, getString(stringId), Toast.LENGTH_LONG).show()
    }

    companion object {
        fun getIntent(context: Context, url: Uri) = Intent(context, ConfirmAccountTransparentActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            data = url
        }
    }
}
