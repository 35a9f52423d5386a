/*
 * Listener given the current account, or null when none is found.
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.dto.UserAccountItem

interface CurrentAccountCallBack {
    fun currentAccount(userAccountItem: UserAccountItem?)
}
