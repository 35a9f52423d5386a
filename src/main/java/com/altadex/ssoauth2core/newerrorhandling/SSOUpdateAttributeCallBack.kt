package com.altadex.ssoauth2core.newerrorhandling

/**
 * This is callback for [SSOAuth2Core.updateUserAttributes]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOProgressCallback
 */
interface SSOUpdateAttributeCallBack : SSOErrorCallback {

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.updateUserAttributes]
     * Application should display success message for customer and go to previous screen.
     * Because user profile should be refreshed and updated.
     */
    fun onUpdateSuccess();
}
