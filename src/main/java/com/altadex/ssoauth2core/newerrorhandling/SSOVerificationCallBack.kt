package com.altadex.ssoauth2core.newerrorhandling

/**
 * This is callback for [SSOAuth2Core.sendCode] and [SSOAuth2Core.confirm]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOProgressCallback
 */
interface SSOVerificationCallBack : SSOUnAuthErrorCallback {
    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.sendCode]
     * Called after successful sending the verification code.
     * @param resendTime after each success request,customer should be resend code after this seconds
     * @param vid is verification id that will be use when confirming code [SSOAuth2Core.confirm]
     */
    fun onSendCodeSuccess(resendTime: Int, vid: String);

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.confirm]
     * Called after successful confirming the code
     * @param forgotToken will be use when call [SSOAuth2Core.forgotReset]
     */
    fun onConfirmSuccess(forgotToken: String? = null);

    /**
     * Called when sending verification code is not allowed for now.
     * @param resendTime seconds to wait before trying again
     * @param message optional message from the server
     */
    fun verificationAbuse(resendTime: Int, message: String?)

}
