/*
 * Forgot-password lookup callback that reports either an email alone or an email plus a phone.
 */
package com.altadex.ssoauth2core.common

interface SSOForgotGetCallBack : SSOErrorCallback {
    fun onEmailSuccess(email: String)

    fun onEmailAndPhoneSuccess(email: String, phone: String)
}
