/*
 * Lists the accounts visible to the current app, leaving out the signed-in one, and hands them to
 * an AllVisibleAccountsCallBack. doIt() runs from start to end in one call, setting inProgress
 * only for its duration; cancel() drops the callback while that flag is set.
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.SSOTask
import com.altadex.ssoauth2core.dto.UserAccountItem

class GetApplicationVisibleAccountsTask(private val ssoClient: SSOClient,
                                        private var allVisibleAccountsCallBack: AllVisibleAccountsCallBack?): SSOTask {


    private var inProgress = false

    override fun doIt(): SSOTask {
        inProgress = true
        val currentEmail = ssoClient.userAccountWorker.currentEmail

        val visibleAccountList = ArrayList<UserAccountItem>()
        ssoClient.userAccountWorker.getCurrentAppVisibleAccounts().forEach {
            // If currentEmail is null, no account matches it, so every account is kept.
            if (it.email != currentEmail) {
                // A null name becomes an empty string.
                visibleAccountList.add(UserAccountItem(it.email, it.name ?: ""))
            }
        }

        allVisibleAccountsCallBack?.allVisibleAccounts(visibleAccountList)
        inProgress = false

        return this
    }

    override fun cancel() {
        if (inProgress) {
            allVisibleAccountsCallBack = null
            inProgress = false
        }
    }

    override fun inProgress(): Boolean {
        return inProgress
    }
}
