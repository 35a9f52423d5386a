/*
 * Exchanges a stored refresh token for a new access token through a TokenRefreshRequest and
 * reports the outcome to a TokenCallBack. doIt() builds the request by chaining the SSOHttpRequest
 * setters, keeps it in refreshRequest and calls execute(); success sends the new access token to
 * onNewToken, while failures split into those that force re-authorisation and the rest.
 * inProgress() and cancel() both act on the stored request, so before doIt() they report false and
 * do nothing.
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.SSOTask
import com.altadex.ssoauth2core.dto.GrantTokenResponse
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.http.TokenRefreshRequest
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.SuccessCallBack

class RefreshTask(
    val refreshTokenCallBack: TokenCallBack,
    val ssoClient: SSOClient,
    private val apiGateway: ApiGateway,
    private val refreshToken: String,
    private val email: String
    ): SSOTask {


    /**
     * Null until doIt() builds the request; kept so inProgress() and cancel() can reach it.
     */
    var refreshRequest: TokenRefreshRequest? = null

    override fun doIt(): SSOTask {

        // An empty token cannot be sent, so the worker's fatal-error handler runs and the caller
        // is asked to authorise again with no network call.
        if (refreshToken.isEmpty()){
            ssoClient.userAccountWorker.onRefreshTokenFatalError()
            refreshTokenCallBack.needToAuthorizeAction()
            return this
        }

        val request = TokenRefreshRequest().setSSOClient(ssoClient)
                .setParams(TokenRefreshRequest.GrantTokenRefresh(email, refreshToken))
                .setGateway(apiGateway)
                .setSuccessCallBack(object : SuccessCallBack<GrantTokenResponse> {
                    override fun onResponse(response: HTTPResponse<GrantTokenResponse>) {
                        // Only the access token is forwarded; other fields of the body are not
                        // read here.
                        val newAccessToken = response.body.accessToken
                        refreshTokenCallBack.onNewToken(newAccessToken)
                    }
                })
                .setFailureCallBack(object: FailureCallBack {
                    override fun onFailure(e: FailureException) {
                        // These five error types are treated as fatal: the worker's fatal-error
                        // handler runs and the caller must authorise again. Any other failure,
                        // such as a network error, only reaches onError().
                        if (e.errorType == ErrorType.EXPIRED_REFRESH_TOKEN
                                || e.errorType == ErrorType.UNSUPPORTED_GRANT_TYPE
                                || e.errorType == ErrorType.INSUFFICIENT_SCOPE
                                || e.errorType == ErrorType.INVALID_CLIENT
                                || e.errorType == ErrorType.INVALID_REQUEST) {
                            ssoClient.userAccountWorker.onRefreshTokenFatalError()
                            refreshTokenCallBack.needToAuthorizeAction()
                        } else {
                            refreshTokenCallBack.onError()
                        }
                    }

                })
                .apply { refreshRequest = this as TokenRefreshRequest }

        request.execute()

        return this
    }

    override fun inProgress(): Boolean {
        // Reflects the request's isExecuted(), and false before doIt().
        return refreshRequest?.isExecuted() ?: false
    }

    override fun cancel() {
        refreshRequest?.cancel()
    }
}
