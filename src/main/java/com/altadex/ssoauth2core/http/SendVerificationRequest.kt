/*
 * Authorized request that asks the server to send a verification, passing mode and lang from its
 * SendVerification params with the bearer token. The server replies with a
 * SendVerificationResponse.
 */
package com.altadex.ssoauth2core.http

import com.altadex.ssoauth2core.dto.SendVerificationResponse
import com.altadex.ssoauth2core.dto.Token

import retrofit2.Call

class SendVerificationRequest internal constructor(email: String, token: Token)
    : BaseAuthorizedRequest<SendVerificationResponse, SendVerificationRequest.SendVerification>(email, token) {

    override fun createCall(): Call<SendVerificationResponse> =
        mGateway.requestOfSendVerification(mAccessToken, params.mode, params.lang)

    class SendVerification(val mode: String,
                           val lang: String)
}
