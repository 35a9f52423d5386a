/*
 * Listener given a list of accounts, empty by default; also a UserError.
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.dto.UserAccountItem

interface AllVisibleAccountsCallBack: UserError {
    fun allVisibleAccounts(userAccountItemsList: List<UserAccountItem> = emptyList())
}
