/*
 * Exchanges a refresh token for a new token pair, using the "refresh_token" grant with "profile"
 * scope. onInternalResult wraps the returned access and refresh tokens in a new Token and passes
 * it, with the email from the params, to the user account worker.
 */
package com.altadex.ssoauth2core.http

import com.altadex.ssoauth2core.dto.GrantTokenResponse
import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.rest.BaseHTTPRequest

import retrofit2.Call

class TokenRefreshRequest : BaseHTTPRequest<GrantTokenResponse, TokenRefreshRequest.GrantTokenRefresh>() {

    override fun createCall(): Call<GrantTokenResponse> {
        return mGateway.requestOfGrantRefreshToken("refresh_token", "profile", params.token)
    }

    override fun onInternalResult(response: HTTPResponse<GrantTokenResponse>) {
        val tokenResponse = response.body
        val token = Token(tokenResponse.accessToken, tokenResponse.refreshToken)
        ssoClient.userAccountWorker.onTokenRefreshed(params.email, token)
    }

    class GrantTokenRefresh(val email: String, val token: String)
}
