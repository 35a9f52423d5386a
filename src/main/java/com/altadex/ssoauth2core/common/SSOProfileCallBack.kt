/*
 * Profile-fetch callback that delivers a UserProfile and inherits the token-error helpers.
 */
package com.altadex.ssoauth2core.common

import com.altadex.ssoauth2core.dto.UserProfile

interface SSOProfileCallBack : SSOUnAuthErrorCallback{
    fun onProfileSuccess(profile: UserProfile)
}
