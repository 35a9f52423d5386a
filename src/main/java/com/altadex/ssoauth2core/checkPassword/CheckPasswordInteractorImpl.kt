/*
 * Checks a password for the current account by sending it, together with the account's uid, in an
 * HTTP request. executeCheckPassword reads the current email, derives the uid from it, validates
 * the password, then configures and runs the request. The request instance injected through the
 * constructor is reused: it is reconfigured on every call instead of a new one being built.
 * handleBaseError maps user and wrong-password errors and leaves the rest to the base class.
 */
package com.altadex.ssoauth2core.checkPassword

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOCheckPasswordCallBack
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOErrorCallback
import com.altadex.ssoauth2core.http.CheckPasswordRequest
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.SSOHttpRequest
import com.altadex.ssoauth2core.rest.SuccessCallBack
import com.altadex.ssoauth2core.validator.FieldValidatorProvider

class CheckPasswordInteractorImpl
constructor(
    client: SSOClient,
    private val mValidatorProvider: FieldValidatorProvider,
    private val mHttpRequest: SSOHttpRequest<Void, CheckPasswordRequest.CheckPassword>,
    private val apiGateway: ApiGateway

) : BaseInteractorImpl(client),
    CheckPasswordInteractor {

    override fun executeCheckPassword(
        password: String,
        reqCode: Int,
        ssoCallBack: SSOCheckPasswordCallBack
    ) {

        // With no current email the call reports INVALID_TOKEN, with no progress.
        val currentEmail = mSSOClient.userAccountWorker.currentEmail?: return ssoCallBack.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)

        // The uid is derived before the password is validated, so it is computed even when the
        // password is then rejected.
        val uid = mSSOClient.userAccountWorker.extractUID(currentEmail)

        if (isCheckPasswordReady(password, reqCode, ssoCallBack)) {
            // Progress starts only once the email and password checks pass; errors found before
            // that are reported without any progress calls.
            ssoCallBack.startProgress()

            // The gateway, params and both callbacks are set on the shared mHttpRequest on every
            // call, before runRequest.
            mHttpRequest
                .setGateway(apiGateway)
                .setParams(CheckPasswordRequest.CheckPassword(uid, password))
                .setSuccessCallBack(object : SuccessCallBack<Void> {
                    override fun onResponse(response: HTTPResponse<Void>) {
                        ssoCallBack.endProgress()
                        ssoCallBack.onCheckSuccess()
                    }
                })
                .setFailureCallBack(object : FailureCallBack {
                    override fun onFailure(e: FailureException) {
                        // endProgress runs before the error is reported, the same order as on the
                        // success path.
                        ssoCallBack.endProgress()
                        handleBaseError(e, reqCode, ssoCallBack)
                    }
                })
            runRequest(mHttpRequest)
        }
    }

    override fun handleBaseError(e: FailureException, reqCode: Int, ssoCallBack: SSOErrorCallback) {
        // INVALID_USER and WRONG_PASSWORD pass the server message to the caller; every other error
        // type uses the base handling.
        when(e.errorType){
            ErrorType.INVALID_USER ->
                ssoCallBack.onError(SSOError.INVALID_USER, e.message, reqCode)

            ErrorType.WRONG_PASSWORD ->
                ssoCallBack.onError(SSOError.WRONG_PASSWORD, e.message, reqCode)

            else -> super.handleBaseError(e, reqCode, ssoCallBack)
        }

    }

    /**
     * validate fields
     */
    fun isCheckPasswordReady(password: String, reqCode: Int, ssoCallBack: SSOCheckPasswordCallBack): Boolean {

        val mPasswordValidator = mValidatorProvider.providePasswordValidator()

        // Only the password is validated here. A locally invalid password gives INVALID_PASSWORD,
        // which is separate from the WRONG_PASSWORD the server reports and handleBaseError maps.
        if (!mPasswordValidator.isValidPassword(password)) {
            ssoCallBack.onError(SSOError.INVALID_PASSWORD, reqCode = reqCode)
            return false
        }
        return true
    }
}
