/*
 * Phone-change callback that returns the new phone number and inherits the token-error helpers.
 */
package com.altadex.ssoauth2core.common

interface SSOChangePhoneCallBack : SSOUnAuthErrorCallback {
    fun onChangePhoneSuccess(phone: String)
}
