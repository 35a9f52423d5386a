package com.altadex.ssoauth2core.newerrorhandling

/**
 * This is callback for [SSOAuth2Core.checkPassword]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOProgressCallback
 */
interface SSOCheckPasswordCallBack : SSOUnAuthErrorCallback {

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.checkPassword]
     * Application should go to old password is valid and let new password to be set.
     * @see [SSOError.WRONG_PASSWORD]
     */
    fun onCheckSuccess();
}
