package com.altadex.ssoauth2core.http

import com.altadex.ssoauth2core.dto.GrantTokenResponse
import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.rest.BaseHTTPRequest
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.GatewayProvider
import com.altadex.ssoauth2core.rest.SuccessCallBack

abstract class BaseAuthorizedRequest<T, B>(private val email: String,
                                           val token: Token) : BaseHTTPRequest<T, B>(),
    SuccessCallBack<GrantTokenResponse>, FailureCallBack {

    private var refreshRequest: BaseHTTPRequest<*, *>? = null

    /**
     * Built on each read, so it follows later token updates.
     */
    val mAccessToken: String
        get() = KEY_BEARER + token.accessToken

    override fun onExpiredTokenError() {
        startRefresh()
    }

    private fun startRefresh() {
        // Without a refresh token this returns at once: no refresh request is sent and no callback
        // of this request runs.
        val refreshToken = token.refreshToken ?: return

        val request = TokenRefreshRequest()
            .setSSOClient(ssoClient)
            .setParams(TokenRefreshRequest.GrantTokenRefresh(email, refreshToken))
            .setGateway(ssoClient.gatewayProvider.getApiGateway(GatewayProvider.Service.AUTHORIZATION))
            .setSuccessCallBack(this)
            .setFailureCallBack(this)

        refreshRequest = request
        request.execute()
    }

    override fun onResponse(response: HTTPResponse<GrantTokenResponse>) {

        // Both tokens are written into the shared Token before the retry, so the retried call
        // reads the new access token through mAccessToken.
        token.accessToken = response.body.accessToken
        token.refreshToken = response.body.refreshToken

        execute()
    }

    override fun onFailure(e: FailureException) {
        // The refresh failure's own cause is dropped; the caller always sees
        // INVALID_REFRESH_TOKEN.
        failureCallBack.onFailure(FailureException(ErrorType.INVALID_REFRESH_TOKEN))
    }

    companion object {
        private const val KEY_BEARER = "Bearer "
    }
}
