/*
 * Looks up the account for the worker's current email and reports it, or null, to a
 * CurrentAccountCallBack. Every path through doIt() invokes the callback at most once and clears
 * inProgress before returning; with no callback set, nothing is reported. cancel() drops the
 * callback only while inProgress is set.
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.SSOTask
import com.altadex.ssoauth2core.dto.UserAccountItem

class GetCurrentAccountTask(val ssoClient: SSOClient,
                                     private var currentAccountCallBack: CurrentAccountCallBack?): SSOTask {


    private var inProgress = false

    override fun doIt(): SSOTask {
        inProgress = true
        val email = ssoClient.userAccountWorker.currentEmail

        if (email != null) {
            val currentAccount = ssoClient.userAccountWorker.getUserAccountWithEmail(email)
            var currentUserAccount: UserAccountItem? = null
            currentAccount?.let {
                // The name is passed as is, while the visible-accounts task replaces a null name
                // with an empty string.
                currentUserAccount = UserAccountItem(it.email, it.name)
                currentAccountCallBack?.let { callback ->
                    callback.currentAccount(currentUserAccount)
                    inProgress = false
                    return this
                }
            }

            // A found account with a null callback also skips this branch and falls through to a
            // no-op below.
            if (currentUserAccount == null) {
                currentAccountCallBack?.let { callback ->
                    callback.currentAccount(null)
                    inProgress = false
                    return this
                }
            }
        }

        // Reached when the email is null, or when no callback is set, in which case the ?. call
        // does nothing.
        currentAccountCallBack?.currentAccount(null)
        inProgress = false
        return this
    }

    override fun cancel() {
        if (inProgress) {
            currentAccountCallBack = null
            inProgress = false
        }
    }

    override fun inProgress(): Boolean {
        return false
    }
}
