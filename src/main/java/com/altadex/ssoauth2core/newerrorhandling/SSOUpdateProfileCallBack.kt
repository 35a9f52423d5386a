package com.altadex.ssoauth2core.newerrorhandling

/**
 * This is callback for [SSOAuth2Core.updateProfile]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOUnAuthErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 */
interface SSOUpdateProfileCallBack : SSOUnAuthErrorCallback {

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.updateProfile]
     * Application should display success message for customer and go to previous screen.
     * Because user profile should be refreshed and updated.
     */
    fun onUpdateSuccess();
}
