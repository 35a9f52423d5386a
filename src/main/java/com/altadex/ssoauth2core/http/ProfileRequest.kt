/*
 * Authorized request that fetches the user's profile with only the bearer token, so its params
 * type is Void.
 */
package com.altadex.ssoauth2core.http

import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.dto.UserProfile

import retrofit2.Call

class ProfileRequest internal constructor(email: String, token: Token) : BaseAuthorizedRequest<UserProfile, Void>(email, token) {

    override fun createCall(): Call<UserProfile> =
        mGateway.requestOfGetProfile(mAccessToken)
}
