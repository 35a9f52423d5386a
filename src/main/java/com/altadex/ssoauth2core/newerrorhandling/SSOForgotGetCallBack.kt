package com.altadex.ssoauth2core.newerrorhandling

/**
 * This is callback for [SSOAuth2Core.forgotAuth]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOProgressCallback
 */
interface SSOForgotGetCallBack : SSOErrorCallback {

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.forgotAuth] Called after successful getting the email into the server
     * If you put the verification steps mandatory, now you should go to confirm step
     * @param email customer Email number utilise to display on verification steps
     */
    fun onEmailSuccess(email: String);

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.forgotAuth] Called after successful getting the email and phone into the server
     * If you put the verification steps mandatory, now you should go to confirm step
     * @param email customer Email number utilise to display on verification steps
     * @param phone customer phone number utilise to display on verification steps
     */
    fun onEmailAndPhoneSuccess(email: String, phone: String);
}
