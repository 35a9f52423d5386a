package com.altadex.ssoauth2core.newerrorhandling

/**
 * This is callback for [SSOAuth2Core.changePassword]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOProgressCallback
 */
interface SSOChangePasswordCallBack : SSOUnAuthErrorCallback {

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.changePassword]
     * from login user profile.
     * Application should display success message for user, Because change password success.
     */
    fun onChangePassSuccess();
}
