/*
 * Base for requests that send a bearer access token and, when the server reports an expired token,
 * refresh it and retry the original call. onExpiredTokenError builds a TokenRefreshRequest from
 * the stored refresh token and the email, and registers this object as both its success and
 * failure callback. On success the shared Token is updated in place and execute() runs the
 * original call again with the new access token. On refresh failure the caller's failureCallBack
 * receives either the outage error unchanged or INVALID_REFRESH_TOKEN.
 */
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
     * Built on each read, so a retry after onResponse sends the new token: accessToken "abc" gives
     * "Bearer abc".
     */
    val mAccessToken: String
        get() = KEY_BEARER + token.accessToken

    override fun onExpiredTokenError() {
        startRefresh()
    }

    private fun startRefresh() {
        // Without a refresh token no refresh request is sent; the failure reports an invalid
        // refresh token.
        val refreshToken = token.refreshToken ?: return failureCallBack.onFailure(FailureException(ErrorType.INVALID_REFRESH_TOKEN))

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

        // Writes into the shared Token, so the retry and every holder of this Token see the new
        // pair.
        token.accessToken = response.body.accessToken
        token.refreshToken = response.body.refreshToken

        // Reruns this request through createCall, which reads mAccessToken again.
        execute()
    }

    override fun onFailure(e: FailureException) {
        // A network or server failure keeps its own cause; any other refresh failure is reported
        // as INVALID_REFRESH_TOKEN.
        val isOutage = e.errorType == ErrorType.NETWORK_ERROR || e.errorType == ErrorType.SERVER_UNREACHABLE || e.errorType == ErrorType.SERVER_ERROR
        failureCallBack.onFailure(if (isOutage) e else FailureException(ErrorType.INVALID_REFRESH_TOKEN))
    }

    companion object {
        private const val KEY_BEARER = "Bearer "
    }
}
