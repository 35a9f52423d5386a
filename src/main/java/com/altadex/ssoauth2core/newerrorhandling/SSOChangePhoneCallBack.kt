package com.altadex.ssoauth2core.newerrorhandling

/**
 * This is callback for [SSOAuth2Core.changePhone]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOProgressCallback
 */
interface SSOChangePhoneCallBack : SSOUnAuthErrorCallback {

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.changePhone] Called after successful posting the phone into the server
     * If you put the verification steps mandatory, now you should go to confirm step
     * @param phone customer phone number utilise to display on verification steps
     */
    fun onChangePhoneSuccess(phone: String);
}
