/*
 * Runs the forgot-password lookup. The user string must pass the email validator or, failing that,
 * the phone validator; only then is a ForgotGet request sent through the gateway, and its outcome
 * goes to the callback. Progress starts before sending and ends in both the success and failure
 * callbacks, before any result or error is delivered. Failures of four known error types map to
 * specific SSOError values, and all others fall back to the base handler. A successful body is
 * routed by the contact details it holds.
 */
package com.altadex.ssoauth2core.forgot

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOErrorCallback
import com.altadex.ssoauth2core.common.SSOForgotGetCallBack
import com.altadex.ssoauth2core.dto.ForgotGetResponse
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.ForgotGetRequest.ForgotGet
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.SSOHttpRequest
import com.altadex.ssoauth2core.rest.SuccessCallBack
import com.altadex.ssoauth2core.validator.FieldValidatorProvider

class ForgotGetInteractorImpl(
    ssoClient: SSOClient,
    private val mHttpRequest: SSOHttpRequest<ForgotGetResponse, ForgotGet>,
    private val mFieldValidatorProvider: FieldValidatorProvider,
    private val apiGateway: ApiGateway
): BaseInteractorImpl(ssoClient), ForgotGetInteractor {

    override fun execute(user: String, reqCode: Int, ssoCallback: SSOForgotGetCallBack) {
        if (isForgotGetReady(user, reqCode, ssoCallback)) {
            ssoCallback.startProgress()
            // The injected request is reconfigured on every call, so the gateway, params and both
            // callbacks are set before runRequest receives it through apply.
            mHttpRequest.setGateway(apiGateway)
                        .setParams(ForgotGet(user))
                        .setSuccessCallBack(object: SuccessCallBack<ForgotGetResponse> {
                            override fun onResponse(response: HTTPResponse<ForgotGetResponse>) {
                                ssoCallback.endProgress()
                                handleResponse(response.body, ssoCallback)
                            } })
                        .setFailureCallBack(object: FailureCallBack {
                            override fun onFailure(e: FailureException) {
                                ssoCallback.endProgress()
                                handleBaseError(e, reqCode, ssoCallback)
                            } } )
                        .apply { runRequest(this) }
        }
    }

    /**
     * Each matched type reports its own SSOError with the server message and reqCode, then
     * returns, so the base handler only sees the remaining types.
     */
    override fun handleBaseError(e: FailureException, reqCode: Int, ssoCallBack: SSOErrorCallback) {
        when(e.errorType)  {
            ErrorType.PHONE_NOT_VERIFIED -> {
                ssoCallBack.onError(SSOError.NOT_VERIFIED_PHONE, e.message, reqCode)
                return
            }
            ErrorType.INVALID_USER -> {
                ssoCallBack.onError(SSOError.INVALID_USER, e.message, reqCode)
                return
            }
            ErrorType.INVALID_EMAIL -> {
                ssoCallBack.onError(SSOError.INVALID_EMAIL, e.message, reqCode)
                return
            }
            ErrorType.INVALID_PHONE -> {
                ssoCallBack.onError(SSOError.INVALID_PHONE, e.message, reqCode)
                return
            }
            else -> {}
        }
        super.handleBaseError(e, reqCode, ssoCallBack)
    }

    /**
     * If the response matches neither case, no result method is called, and the caller only
     * receives endProgress.
     */
    private fun handleResponse(response: ForgotGetResponse, ssoCallback: SSOForgotGetCallBack) {
        if(response.hasOnlyEmail()) {
            ssoCallback.onEmailSuccess(response.email)
        } else if (response.hasEmailAndPhone()) {
            ssoCallback.onEmailAndPhoneSuccess(response.email, response.phone)
        }
    }

    /**
     * Reports INVALID_USER with reqCode and returns false when the user is neither a valid email
     * nor a valid phone; in that case no progress is started and no request is sent.
     */
    private fun isForgotGetReady(user: String, reqCode: Int, ssoCallback: SSOForgotGetCallBack): Boolean {
        val emailValidator = mFieldValidatorProvider.provideEmailValidator()
        val phoneValidator = mFieldValidatorProvider.providePhoneValidator()

        var isValidUsername = emailValidator.isValidEmail(user)
        if(!isValidUsername) isValidUsername = phoneValidator.isValidPhone(user)

        return when {
            !isValidUsername -> { ssoCallback.onError(SSOError.INVALID_USER, reqCode = reqCode)
                false
            }
            else -> true
        }
    }
}
