/*
 * Password-change callback whose failures include the token errors inherited from
 * SSOUnAuthErrorCallback.
 */
package com.altadex.ssoauth2core.common

interface SSOChangePasswordCallBack : SSOUnAuthErrorCallback {
    fun onChangePassSuccess()
}
