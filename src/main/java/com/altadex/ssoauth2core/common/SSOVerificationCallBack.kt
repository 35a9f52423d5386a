/*
 * Verification callback for sending and confirming a code, plus an abuse notice carrying a resend
 * time.
 */
package com.altadex.ssoauth2core.common

interface SSOVerificationCallBack : SSOUnAuthErrorCallback {
    fun onSendCodeSuccess(resendTime: Int, vid: String)
    fun onConfirmSuccess(forgotToken: String? = null)
    fun verificationAbuse(resendTime: Int, message: String?)
}
