/*
 * Notifies a listener with the updated accounts after a sync.
 */
package com.altadex.ssoauth2core.account

import com.altadex.ssoauth2core.dto.AccountsWrapper

interface UserAccountUpdateCallback {
    fun onUpdate(userAccounts: AccountsWrapper)
}
