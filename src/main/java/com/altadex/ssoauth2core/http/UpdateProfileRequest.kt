/*
 * Authorized request that sends the name and an optional image path from its UpdateProfile params
 * with the bearer token; imgPath may be null and the response has no body.
 */
package com.altadex.ssoauth2core.http

import com.altadex.ssoauth2core.dto.Token

import retrofit2.Call

class UpdateProfileRequest internal constructor(email: String, token: Token)
    : BaseAuthorizedRequest<Void, UpdateProfileRequest.UpdateProfile>(email, token) {

    override fun createCall(): Call<Void> = mGateway.requestOfUpdateProfile(mAccessToken, params.name, params.imgPath)

    class UpdateProfile(val name: String, val imgPath: String?)
}
