/*
 * A send needs the current account's email and saved token; without them it reports
 * invalidTokenError and does not start progress. A confirm checks the vid and code locally and
 * reports every failed check before it returns. Each request that does go out starts progress
 * before it is built and ends progress in both its success and failure callbacks, and
 * handleVerificationError sorts its failures. mSentType is instance state, so the flag set on
 * confirm depends on a successful send having run on this same interactor. With no prior send, or
 * a type that matches neither constant, confirm still succeeds but marks nothing.
 */
package com.altadex.ssoauth2core.verification

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOVerificationCallBack
import com.altadex.ssoauth2core.dto.ErrorVerificationData
import com.altadex.ssoauth2core.dto.SendVerificationResponse
import com.altadex.ssoauth2core.http.ConfirmVerificationRequest
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.http.SendVerificationRequest
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.GatewayProvider
import com.altadex.ssoauth2core.rest.SuccessCallBack
import com.altadex.ssoauth2core.validator.FieldValidatorProvider

/**
 * Sends and confirms verification codes for the signed-in user through the IDENTITY gateway.
 * The type of the last code sent decides what a confirmation marks verified.
 */
class VerificationInteractorImpl(
    client: SSOClient,
    private val mFieldValidatorProvider: FieldValidatorProvider
) : BaseInteractorImpl(client), VerificationInteractor {

    /**
     * Null until a send succeeds; compared with ApiGateway.EMAIL and ApiGateway.PHONE when a
     * confirmation succeeds.
     */
    private var mSentType: String? = null

    override fun executeSendRequest(type: String, lang: String, reqCode: Int, ssoCallback: SSOVerificationCallBack) {
        val token = mSSOClient.userAccountWorker.findSavedTokenIfItExist()
        val email = mSSOClient.userAccountWorker.currentEmail
        // A missing saved token or current email means there is no signed-in account. This error
        // comes before startProgress, so no endProgress follows.
        if (token == null || email == null) {
            ssoCallback.invalidTokenError(reqCode)
            return
        }
        ssoCallback.startProgress()
        val request = SendVerificationRequest(email, token)
            .setGateway(gatewayProvider.getApiGateway(GatewayProvider.Service.IDENTITY))
            .setParams(SendVerificationRequest.SendVerification(type, lang))
            .setSuccessCallBack(object : SuccessCallBack<SendVerificationResponse> {
                override fun onResponse(response: HTTPResponse<SendVerificationResponse>) {
                    ssoCallback.endProgress()
                    // Set only on success, so a failed send keeps the previous type.
                    mSentType = type
                    // The caller passes this vid on to executeConfirmRequest.
                    ssoCallback.onSendCodeSuccess(response.body.resendTime, response.body.vid)
                }
            }).setFailureCallBack(object : FailureCallBack {
                override fun onFailure(e: FailureException) {
                    ssoCallback.endProgress()
                    handleVerificationError(e, reqCode, ssoCallback)
                }
            })
        runRequest(request)
    }

    override fun executeConfirmRequest(code: String, vid: String, reqCode: Int, ssoCallback: SSOVerificationCallBack) {
        // Both checks run before returning, so an empty vid with code "12345a" gives two errors,
        // INVALID_PARAMS then INVALID_CODE, and no request is sent.
        var isReady = true
        if (mFieldValidatorProvider.provideStringValidator().isEmptyString(vid)) {
            isReady = false
            ssoCallback.onError(SSOError.INVALID_PARAMS, reqCode = reqCode)
        }
        if (!mFieldValidatorProvider.provideCodeValidator().isValidCode(code)) {
            isReady = false
            ssoCallback.onError(SSOError.INVALID_CODE, reqCode = reqCode)
        }
        if (!isReady) return

        ssoCallback.startProgress()
        val request = ConfirmVerificationRequest()
            .setGateway(gatewayProvider.getApiGateway(GatewayProvider.Service.IDENTITY))
            .setParams(ConfirmVerificationRequest.ConfirmVerification(vid, code))
            .setSuccessCallBack(object : SuccessCallBack<Void> {
                override fun onResponse(response: HTTPResponse<Void>) {
                    ssoCallback.endProgress()
                    // The cached profile is updated before onConfirmSuccess, so the callback
                    // already sees the new flag.
                    when (mSentType) {
                        ApiGateway.EMAIL -> mSSOClient.profileManager.setEmailVerified(true)
                        ApiGateway.PHONE -> mSSOClient.profileManager.setPhoneVerified(true)
                    }
                    ssoCallback.onConfirmSuccess()
                }
            }).setFailureCallBack(object : FailureCallBack {
                override fun onFailure(e: FailureException) {
                    ssoCallback.endProgress()
                    handleVerificationError(e, reqCode, ssoCallback)
                }
            })
        runRequest(request)
    }

    /**
     * VERIFICATION_ABUSE reports the server's wait time; the listed types map to their SSOError
     * and the rest go to the base mapping.
     */
    private fun handleVerificationError(e: FailureException, reqCode: Int, ssoCallBack: SSOVerificationCallBack) {
        // Looked up for every failure but used only when the type is not VERIFICATION_ABUSE.
        val error = VERIFICATION_ERRORS[e.errorType]
        when {
            // This branch reads errorData as ErrorVerificationData and, unlike the other branches,
            // passes no reqCode.
            e.errorType == ErrorType.VERIFICATION_ABUSE ->
                ssoCallBack.verificationAbuse((e.errorData as ErrorVerificationData).timeleft.toInt(), e.message)
            error != null -> ssoCallBack.onError(error, e.message, reqCode)
            else -> handleBaseError(e, reqCode, ssoCallBack)
        }
    }

    companion object {
        /**
         * Failure types with a direct SSOError counterpart. For example, EMAIL_VERIFIED becomes
         * VERIFIED_EMAIL, which is the error a second email send yields once the user is verified.
         */
        private val VERIFICATION_ERRORS = mapOf(
            ErrorType.EMAIL_VERIFIED to SSOError.VERIFIED_EMAIL,
            ErrorType.PHONE_VERIFIED to SSOError.VERIFIED_PHONE,
            ErrorType.INVALID_CODE to SSOError.INVALID_CODE,
            ErrorType.VERIFICATION_EXPIRED to SSOError.VERIFICATION_EXPIRED,
            ErrorType.RESEND_NOT_ALLOWED to SSOError.RESEND_NOT_ALLOWED,
            ErrorType.CODE_ATTEMPT_NOT_ALLOWED to SSOError.CODE_ATTEMPT_NOT_ALLOWED,
            ErrorType.TEMPLATE_NOT_FOUND to SSOError.TEMPLATE_NOT_FOUND
        )
    }
}
