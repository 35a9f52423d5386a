/*
 * Runs the two steps of a forgot-password verification against the API gateway: sending a code for
 * a user and client, then confirming a code together with a vid to obtain a forgot token. Each
 * step first validates its inputs with validators from FieldValidatorProvider and reports bad
 * input to the SSOVerificationCallBack without starting a request. Otherwise it calls
 * startProgress, sets the gateway, params and callbacks on the injected SSOHttpRequest, and passes
 * it to runRequest. Both the success and failure callbacks call endProgress first; failures are
 * mapped to SSOError values by handleVerificationError, which falls back to the base error
 * handling.
 */
package com.altadex.ssoauth2core.forgot

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOVerificationCallBack
import com.altadex.ssoauth2core.dto.ErrorVerificationData
import com.altadex.ssoauth2core.dto.ForgotConfirmResponse
import com.altadex.ssoauth2core.dto.ForgotSendResponse
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.ForgotConfirmRequest
import com.altadex.ssoauth2core.http.ForgotSendRequest
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.SSOHttpRequest
import com.altadex.ssoauth2core.rest.SuccessCallBack
import com.altadex.ssoauth2core.validator.FieldValidatorProvider

/**
 * The constructor's client is passed only to BaseInteractorImpl; the client parameter of
 * executeSendRequest is a separate string that is sent in the request.
 */
class ForgotVerifyInteractorImpl(
    client: SSOClient,
    private val mFieldValidatorProvider: FieldValidatorProvider,
    private val mHttpSendRequest: SSOHttpRequest<ForgotSendResponse, ForgotSendRequest.ForgotSend>,
    private val mHttpConfirmRequest: SSOHttpRequest<ForgotConfirmResponse, ForgotConfirmRequest.ForgotConfirm>,
    private val mApiGateway: ApiGateway
) : BaseInteractorImpl(client), ForgotVerifyInteractor {

    override fun executeSendRequest(user: String, client: String, lang: String, reqCode: Int, ssoCallback: SSOVerificationCallBack) {
        // When validation fails, the callback has already received INVALID_PARAMS and nothing else
        // happens: there is no progress and no request.
        if (isForgotSendReady(user, client, reqCode, ssoCallback)) {
            ssoCallback.startProgress()
            val request = mHttpSendRequest.setGateway(mApiGateway)
                .setParams(ForgotSendRequest.ForgotSend(user, client, lang))
                .setSuccessCallBack(object : SuccessCallBack<ForgotSendResponse> {
                    override fun onResponse(response: HTTPResponse<ForgotSendResponse>) {
                        ssoCallback.endProgress()
                        val confirmData = response.body
                        // Only resendTime and vid from the response body are passed on to the
                        // caller.
                        ssoCallback.onSendCodeSuccess(confirmData.resendTime, confirmData.vid)
                    }
                }).setFailureCallBack(object : FailureCallBack {
                    override fun onFailure(e: FailureException) {
                        ssoCallback.endProgress()
                        // endProgress runs before the error is reported, so progress has ended by
                        // the time the caller sees the error.
                        handleVerificationError(e, reqCode, ssoCallback)
                    }
                })
            runRequest(request)
        }
    }

    override fun executeConfirmRequest(code: String, vid: String, reqCode: Int, ssoCallback: SSOVerificationCallBack) {
        // Both vid and code are checked; isForgotConfirmReady can report more than one error for a
        // single call.
        if (isForgotConfirmReady(vid, code, reqCode, ssoCallback)) {
            ssoCallback.startProgress()
            val request = mHttpConfirmRequest.setGateway(mApiGateway)
                .setParams(ForgotConfirmRequest.ForgotConfirm(vid, code))
                .setSuccessCallBack(object : SuccessCallBack<ForgotConfirmResponse> {
                    override fun onResponse(response: HTTPResponse<ForgotConfirmResponse>) {
                        ssoCallback.endProgress()
                        val forgotToken = response.body
                        // Only the forgotToken field of the body reaches the caller.
                        ssoCallback.onConfirmSuccess(forgotToken.forgotToken)
                    }
                }).setFailureCallBack(object : FailureCallBack {
                    override fun onFailure(e: FailureException) {
                        ssoCallback.endProgress()
                        handleVerificationError(e, reqCode, ssoCallback)
                    }
                })
            runRequest(request)
        }
    }

    /**
     * Each ErrorType listed below is reported once and then returns at once; a null errorType or
     * any other type falls through to handleBaseError. Most types map to the SSOError of the same
     * name with reqCode passed through, but INVALID_CLIENT becomes SSOError.SERVER and
     * VERIFICATION_ABUSE goes to verificationAbuse without reqCode.
     */
    fun handleVerificationError(e: FailureException, reqCode: Int, ssoCallBack: SSOVerificationCallBack) {
        e.errorType?.let {
            when (it) {
                ErrorType.PHONE_NOT_VERIFIED -> {
                    ssoCallBack.onError(SSOError.NOT_VERIFIED_PHONE, e.message, reqCode)
                    return
                }
                ErrorType.INVALID_USER -> {
                    ssoCallBack.onError(SSOError.INVALID_USER, e.message, reqCode)
                    return
                }
                ErrorType.VERIFICATION_ABUSE -> {
                    // errorData is cast to ErrorVerificationData, and its timeleft is converted
                    // with toInt before being handed to verificationAbuse.
                    val errorData = e.errorData as ErrorVerificationData
                    ssoCallBack.verificationAbuse(errorData.timeleft.toInt(), e.message)
                    return
                }
                ErrorType.TEMPLATE_NOT_FOUND -> {
                    ssoCallBack.onError(SSOError.TEMPLATE_NOT_FOUND, e.message, reqCode)
                    return
                }
                ErrorType.INVALID_CLIENT -> {
                    ssoCallBack.onError(SSOError.SERVER, e.message, reqCode)
                    return
                }
                ErrorType.INVALID_CODE -> {
                    ssoCallBack.onError(SSOError.INVALID_CODE, e.message, reqCode)
                    return
                }
                ErrorType.VERIFICATION_EXPIRED -> {
                    ssoCallBack.onError(SSOError.VERIFICATION_EXPIRED, e.message, reqCode)
                    return
                }
                ErrorType.RESEND_NOT_ALLOWED -> {
                    ssoCallBack.onError(SSOError.RESEND_NOT_ALLOWED, e.message, reqCode)
                    return
                }
                ErrorType.CODE_ATTEMPT_NOT_ALLOWED -> {
                    ssoCallBack.onError(SSOError.CODE_ATTEMPT_NOT_ALLOWED, e.message, reqCode)
                    return
                }
                else -> {
                }
            }
        }
        // This is reached only when no branch above returned.
        super.handleBaseError(e, reqCode, ssoCallBack)
    }


    private fun isForgotSendReady(username: String, client: String, reqCode: Int, ssoCallBack: SSOVerificationCallBack): Boolean {
        var isReady: Boolean
        val stringValidator = mFieldValidatorProvider.provideStringValidator()
        // Only username and client are checked, and lang is sent as given; if either is empty per
        // isEmptyString, the call fails.
        isReady = !stringValidator.isEmptyString(username) && !stringValidator.isEmptyString(client)
        if (!isReady) {
            ssoCallBack.onError(SSOError.INVALID_PARAMS, reqCode = reqCode)
        }
        return isReady
    }

    /**
     * Both checks run independently, so an empty vid with an invalid code gives two onError calls,
     * INVALID_PARAMS then INVALID_CODE, before the method returns false.
     */
    private fun isForgotConfirmReady(vId: String, forgotCode: String, reqCode: Int, ssoCallBack: SSOVerificationCallBack): Boolean {
        var isReady = true
        val stringValidator = mFieldValidatorProvider.provideStringValidator()
        val codeValidator = mFieldValidatorProvider.provideCodeValidator()
        if (stringValidator.isEmptyString(vId)) {
            isReady = false
            ssoCallBack.onError(SSOError.INVALID_PARAMS, reqCode = reqCode)
        }
        if (!codeValidator.isValidCode(forgotCode)) {
            isReady = false
            ssoCallBack.onError(SSOError.INVALID_CODE, reqCode = reqCode)
        }
        return isReady
    }
}
