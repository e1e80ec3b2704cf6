/*
 * Trampoline activity that opens the login screen through AuthApi and finishes at once. The
 * referrer comes from the REFERRER extra that getIntent sets, and it falls back to an empty string
 * when there are no extras or the key is missing. The callback is a plain
 * BaseStartLoginAuthCallback with no overrides.
 */
package com.ixnerex.whitelabel.app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.auth.BaseStartLoginAuthCallback
import com.ixnerex.whitelabel.commons.domain.AbstractActivity

class LoginTransparentActivity: AbstractActivity() {

    override fun innerOnCreate(savedInstanceState: Bundle?) {
        super.innerOnCreate(savedInstanceState)
        startTargetActivity(this)
        finish()
    }

    private fun startTargetActivity(context: Context) {
        val extras = intent.extras
        AuthApi.get().startLoginActivity(context, object : BaseStartLoginAuthCallback() {},
            if (extras == null) {
                ""
            } else {
                extras.getString(REFERRER, "")
            }
        )
    }

    companion object {
        fun getIntent(context: Context, referrer: String) = Intent(context, LoginTransparentActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            putExtra(REFERRER, referrer)
        }
        const val REFERRER = "REFERRER"
    }
}
