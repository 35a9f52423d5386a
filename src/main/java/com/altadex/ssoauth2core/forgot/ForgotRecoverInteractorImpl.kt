/*
 * Completes a password reset. Local checks on both passwords and the forgot token run first, and a
 * ForgotRecover request is sent through the gateway only if they pass. Progress starts before
 * sending and ends in both callbacks, before success or an error is reported. Server failures of
 * four known error types map to matching SSOError values, and all others go to the base handler.
 */
package com.altadex.ssoauth2core.forgot

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOErrorCallback
import com.altadex.ssoauth2core.common.SSOForgotRecoverCallBack
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.ForgotRecoverRequest.ForgotRecover
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.SSOHttpRequest
import com.altadex.ssoauth2core.rest.SuccessCallBack
import com.altadex.ssoauth2core.validator.FieldValidatorProvider
import com.altadex.ssoauth2core.validator.PasswordValidator

class ForgotRecoverInteractorImpl(
    ssoClient: SSOClient,
    private val mValidatorProvider: FieldValidatorProvider,
    private val mHttpRequest: SSOHttpRequest<Void, ForgotRecover>,
    private val mApiGateway: ApiGateway
) : BaseInteractorImpl(ssoClient),
    ForgotRecoverInteractor {

    override fun executePasswordRecover(
        password1: String,
        password2: String,
        forgotToken: String,
        reqCode: Int,
        ssoCallBack: SSOForgotRecoverCallBack
    ) {
        // Validation errors are reported straight to the callback without startProgress, so no
        // endProgress follows them.
        if (isRecoverReady(password1, password2, forgotToken, reqCode, ssoCallBack)) {
            ssoCallBack.startProgress()
            mHttpRequest.setGateway(mApiGateway)
                        .setParams(
                            ForgotRecover(
                                forgotToken,
                                password1,
                                password2
                            )
                        )
                        .setSuccessCallBack(object : SuccessCallBack<Void> {
                            // The response body type is Void, so success carries no data and only
                            // onRecoverSuccess is called.
                            override fun onResponse(response: HTTPResponse<Void>) {
                                ssoCallBack.endProgress()
                                ssoCallBack.onRecoverSuccess()
                            }
                        })
                        .setFailureCallBack(object : FailureCallBack {
                            override fun onFailure(e: FailureException) {
                                ssoCallBack.endProgress()
                                handleBaseError(e, reqCode, ssoCallBack)
                            }
                        })
            runRequest(mHttpRequest)
        }
    }

    /**
     * A matched type reports its own error with the server message and returns early; unmatched
     * types reach super.handleBaseError.
     */
    override fun handleBaseError(e: FailureException, reqCode: Int, ssoCallBack: SSOErrorCallback) {
        when (e.errorType) {
            ErrorType.INVALID_USER -> {
                ssoCallBack.onError(SSOError.INVALID_USER, e.message, reqCode)
                return
            }
            ErrorType.INVALID_FORGOT_TOKEN -> {
                ssoCallBack.onError(SSOError.INVALID_FORGOT_TOKEN, e.message, reqCode)
                return
            }
            ErrorType.INVALID_PASSWORD -> {
                ssoCallBack.onError(SSOError.INVALID_PASSWORD, e.message, reqCode)
                return
            }
            ErrorType.PASSWORD_MISMATCHED -> {
                ssoCallBack.onError(SSOError.PASSWORD_MISMATCH, e.message, reqCode)
                return
            }
            else -> {}
        }
        super.handleBaseError(e, reqCode, ssoCallBack)
    }

    /**
     * The checks run in order and stop at the first failure, so only one error is reported: first
     * pass1 must be a valid password, then pass2 must equal it, then the token must be non-empty.
     * Example: a valid pass1 with a different pass2 gives PASSWORD_MISMATCH even if the token is
     * empty. pass2 is only compared, never validated itself.
     */
    fun isRecoverReady(
        pass1: String?,
        pass2: String?,
        data: String?,
        reqCode: Int,
        ssoCallBack: SSOForgotRecoverCallBack
    ): Boolean {
        val validator = mValidatorProvider.providePasswordValidator()
        val stringValidator = mValidatorProvider.provideStringValidator()

        return when {
            !validator.isValidPassword(pass1) -> { ssoCallBack.onError(SSOError.INVALID_PASSWORD, reqCode = reqCode)
                false
            }

            pass1 != pass2 -> { ssoCallBack.onError(SSOError.PASSWORD_MISMATCH, reqCode = reqCode)
                false
            }

            // An empty local token reports INVALID_TOKEN, while a token rejected by the server
            // maps to INVALID_FORGOT_TOKEN in handleBaseError.
            stringValidator.isEmptyToken(data) -> { ssoCallBack.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)
                false
            }
            else -> true
        }
    }

    /**
     * Asks the provider on each call; this is the same kind of validator that isRecoverReady
     * applies to pass1.
     */
    override fun getPasswordValidator(): PasswordValidator {
        return mValidatorProvider.providePasswordValidator()
    }
}
