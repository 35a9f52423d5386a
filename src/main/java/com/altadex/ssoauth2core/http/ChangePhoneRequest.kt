/*
 * Authorized request that sends the phone number from its ChangePhone params with the bearer
 * token; the response has no body.
 */
package com.altadex.ssoauth2core.http

import com.altadex.ssoauth2core.dto.Token

import retrofit2.Call

class ChangePhoneRequest internal constructor(email: String, token: Token) : BaseAuthorizedRequest<Void, ChangePhoneRequest.ChangePhone>(email, token) {

    override fun createCall(): Call<Void> = mGateway.requestOfChangePhone(mAccessToken, params.phone)

    class ChangePhone(var phone: String?)
}
