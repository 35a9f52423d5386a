package com.altadex.ssoauth2core.newerrorhandling

import com.altadex.ssoauth2core.dto.UserProfile

/**
 * This is callback for [SSOAuth2Core.profile]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOUnAuthErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 */
interface SSOProfileCallBack : SSOUnAuthErrorCallback {

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.profile]
     * Called after successful getting the user profile
     * Application should update UI to show user information.
     * Don't forget that developer/tester should test phone and email verified properties
     * to implement if not retry the payload to customer.
     * @see [com.altadex.ssoauth2core.dto.UserProfile.phoneVerified]
     * @see [com.altadex.ssoauth2core.dto.UserProfile.emailVerified]
     * @param profile possible result of user profile
     */
    fun onProfileSuccess(profile: UserProfile);
}
