package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.SSOTask

/**
 * Hands the current access token to the callback. After a restart the saved accounts are loaded
 * first, so the answer comes once the account setup is finished.
 */
class GetCurrentTokenTask(val ssoClient: SSOClient,
                          private var tokenCallBack: TokenCallBack?) : SSOTask {

    private var inProgress = false

    override fun doIt(): SSOTask {
        inProgress = true
        val userAccountWorker = ssoClient.userAccountWorker
        if (userAccountWorker.isAccountSetupFinished()) {
            answer()
        } else {
            userAccountWorker.initialize { answer() }
        }
        return this
    }

    private fun answer() {
        val accessToken = ssoClient.userAccountWorker.getAccessToken()
        tokenCallBack?.let { callback ->
            if (accessToken.isNullOrEmpty()) callback.needToAuthorizeAction() else callback.onNewToken(accessToken)
        }
        inProgress = false
    }

    override fun cancel() {
        if (inProgress) {
            tokenCallBack = null
            inProgress = false
        }
    }

    override fun inProgress(): Boolean {
        return inProgress
    }
}
