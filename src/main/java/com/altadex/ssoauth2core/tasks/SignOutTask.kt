package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.account.UserAccountWorker
import com.altadex.ssoauth2core.common.SSOTask

/**
 * Signs the current account out: clearing the current email also wipes its stored token.
 */
class SignOutTask(private val userAccountWorker: UserAccountWorker,
                  private var signOutCallback: SignOutCallback?) : SSOTask {

    override fun doIt(): SSOTask {
        userAccountWorker.onRefreshTokenFatalError()
        signOutCallback?.onSignOutSuccess()
        return this
    }

    override fun cancel() {
        signOutCallback = null
    }

    override fun inProgress(): Boolean {
        return false
    }
}
