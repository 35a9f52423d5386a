/*
 * Base interactor that binds each SSO request to the shared client, runs it, and turns failures
 * into callback errors. runRequest records the request before executing it, so onInternalStop can
 * cancel it later. handleBaseError converts a FailureException's ErrorType into an SSOError and
 * reports it with the caller's request code.
 */
package com.altadex.ssoauth2core.common

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.rest.GatewayProvider
import com.altadex.ssoauth2core.rest.SSOHttpRequest

open class BaseInteractorImpl(
    mSSOClient: SSOClient
) : BaseInteractor {

    /**
     * Subclasses may replace the client, and gatewayProvider reads through whichever client is
     * current on each access.
     */
    var mSSOClient: SSOClient = mSSOClient
        protected set

    /**
     * Holds only the most recently started request, so onInternalStop cancels that one and nothing
     * earlier.
     */
    private var mRequestExecutor: SSOHttpRequest<*, *>? = null

    protected val gatewayProvider: GatewayProvider
        get() = mSSOClient.gatewayProvider

    override fun onInternalStop() {
        mRequestExecutor?.let { it.cancel() }
    }

    override fun runRequest(baseHTTPRequest: SSOHttpRequest<*, *>) {
        // Recorded before execution starts so that onInternalStop can reach this request.
        mRequestExecutor = baseHTTPRequest
        baseHTTPRequest.setSSOClient(mSSOClient)
        baseHTTPRequest.execute()
    }

    /**
     * Several ErrorTypes share one SSOError; for example, SERVER_UNREACHABLE and SERVER_ERROR both
     * report SERVER, and unlisted types report UNKNOWN. The message and reqCode pass through
     * unchanged.
     */
    protected open fun handleBaseError(e: FailureException, reqCode: Int, ssoCallBack: SSOErrorCallback) {
        when (e.errorType) {
            ErrorType.INVALID_PARAMETER -> ssoCallBack.onError(
                SSOError.INVALID_PARAMS,
                e.message,
                reqCode
            )
            ErrorType.INVALID_REQUEST -> ssoCallBack.onError(
                SSOError.INVALID_REQUEST,
                e.message,
                reqCode
            )
            ErrorType.SERVER_UNREACHABLE, ErrorType.SERVER_ERROR -> ssoCallBack.onError(
                SSOError.SERVER,
                e.message,
                reqCode
            )
            ErrorType.NETWORK_ERROR -> ssoCallBack.onError(
                SSOError.NETWORK,
                e.message,
                reqCode
            )
            ErrorType.REVOKE_TOKEN, ErrorType.INVALID_TOKEN -> ssoCallBack.onError(
                SSOError.INVALID_TOKEN,
                e.message,
                reqCode
            )
            ErrorType.INVALID_REFRESH_TOKEN, ErrorType.EXPIRED_REFRESH_TOKEN -> ssoCallBack.onError(
                SSOError.REFRESH_TOKEN,
                e.message,
                reqCode
            )
            else ->  ssoCallBack.onError(
                SSOError.UNKNOWN,
                e.message,
                reqCode
            )
        }
    }

}
