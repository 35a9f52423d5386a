/*
 * Chainable contract for an HTTP request: each setter returns a BaseHTTPRequest, so a caller like
 * RefreshTask sets client, params, gateway and both callbacks in one chain before execute(), and
 * cancel() stops it.
 */
package com.altadex.ssoauth2core.rest

import com.altadex.ssoauth2core.SSOClient

interface SSOHttpRequest<T, B> {
    fun execute(): BaseHTTPRequest<T, B>
    fun setParams(params: B): BaseHTTPRequest<T, B>
    fun cancel()
    fun setGateway(apiGateway: ApiGateway): BaseHTTPRequest<T, B>
    fun setSuccessCallBack(successCallBack: SuccessCallBack<T>): BaseHTTPRequest<T, B>
    fun setFailureCallBack(failureCallBack: FailureCallBack): BaseHTTPRequest<T, B>
    fun setSSOClient(ssoClient: SSOClient): BaseHTTPRequest<T, B>
}
