package com.altadex.ssoauth2core.newerrorhandling

/**
 * This is callback for [SSOAuth2Core.register]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOProgressCallback
 */
interface SSORegistrationCallBack : SSOErrorCallback {

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.register] Called after successful registration before email or phone verification
     * If you put the verification steps mandatory, now you should go to confirm step
     * @param email customer email utilise to display on verification steps
     * @param phone customer phone, if given
     * @param name customer name, if given
     */
    fun onRegistrationSuccess(email: String, phone: String?, name: String?);
}
