/*
 * Profile-update callback that signals success and inherits the token-error helpers.
 */
package com.altadex.ssoauth2core.common

interface SSOUpdateProfileCallBack : SSOUnAuthErrorCallback {
    fun onUpdateSuccess()
}
