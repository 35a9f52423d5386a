/*
 * Changes the signed-in user's password in a fixed order: local checks on the new password, then a
 * server request, then on success saving the new password locally and authorizing again with it.
 * Only once that authorization succeeds does the caller get onChangePassSuccess. Any local check
 * failure, server error or authorization error reaches the same callback as an SSOError together
 * with the caller's request code.
 */
package com.altadex.ssoauth2core.changePassword

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.authorization.AuthorizationInteractor
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOAuthorizationCallBack
import com.altadex.ssoauth2core.common.SSOChangePasswordCallBack
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOErrorCallback
import com.altadex.ssoauth2core.http.ChangePasswordRequest
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.SSOHttpRequest
import com.altadex.ssoauth2core.rest.SuccessCallBack
import com.altadex.ssoauth2core.validator.FieldValidatorProvider
import com.altadex.ssoauth2core.validator.PasswordValidator

class ChangePasswordInteractorImpl(client: SSOClient,
                                    private val mFieldValidatorProvider: FieldValidatorProvider,
                                    private val mHttpRequest: SSOHttpRequest<Void, ChangePasswordRequest.ChangePassword>,
                                    private val apiGateway: ApiGateway
): BaseInteractorImpl(client), ChangePasswordInteractor {

    override fun executeChangePassword(oldPass: String, newPass: String, confirmPass: String,
                                       reqCode: Int, ssoCallBack: SSOChangePasswordCallBack) {

        if(isChangePasswordReady(oldPass, newPass, confirmPass, reqCode, ssoCallBack)) {
            // Nothing is sent when no user is currently signed in; INVALID_TOKEN is reported
            mSSOClient.userAccountWorker.currentEmail?.let { currentEmail ->
                val uid = mSSOClient.userAccountWorker.extractUID(currentEmail)
                // Progress starts here; the failure path ends it directly, while on success ending
                // it is left to the authorization callbacks forwarded in needAuthorize.
                ssoCallBack.startProgress()

                // The request carries the uid derived from the current email rather than the email
                // itself, alongside all three password fields.
                val request = mHttpRequest
                    .setParams(ChangePasswordRequest.ChangePassword(uid, oldPass, newPass, confirmPass))
                    .setGateway(apiGateway)
                    .setSuccessCallBack(object : SuccessCallBack<Void> {
                        override fun onResponse(results: HTTPResponse<Void>) {
                            // The stored password is replaced before re-authorizing, so the
                            // authorization below uses the credentials that the server just
                            // accepted.
                            mSSOClient.userAccountWorker.updatePassword(currentEmail, newPass)
                            needAuthorize(currentEmail, newPass, reqCode, ssoCallBack)
                        }
                    })
                    .setFailureCallBack(object : FailureCallBack {
                        override fun onFailure(error: FailureException) {
                            ssoCallBack.endProgress()
                            // Called after endProgress so the caller sees progress stop before it
                            // receives the error.
                            handleBaseError(error, reqCode, ssoCallBack)
                        }

                    })
                runRequest(request)
            } ?: ssoCallBack.onError(SSOError.INVALID_TOKEN, null, reqCode)
        }
    }

    /**
     * Checks stop at the first failure and report exactly one error, for example an invalid
     * newPass with a non-matching confirmPass reports only INVALID_NEW_PASS; oldPass is never
     * checked locally.
     */
    fun isChangePasswordReady(oldPass: String, newPass: String, confirmPass: String,
                           reqCode: Int, ssoCallback: SSOChangePasswordCallBack): Boolean {

        if(!getPasswordValidator().isValidPassword(newPass)) {
            ssoCallback.onError(SSOError.INVALID_NEW_PASS, null, reqCode)
            return false
        }

        if(newPass != confirmPass) {
            ssoCallback.onError(SSOError.PASSWORD_MISMATCH, null, reqCode)
            return false
        }

        return true
    }

    /**
     * Adapts the change-password callback to an authorization callback, turning authorization
     * success into change success and passing progress and errors through unchanged.
     */
    internal fun needAuthorize(email: String, password: String, reqCode: Int = -1,
                               ssoCallBack : SSOChangePasswordCallBack) {
        mSSOClient.getInteractor<AuthorizationInteractor>().authorize(email, password, reqCode, object: SSOAuthorizationCallBack {
            override fun onAuthSuccess() {
                ssoCallBack.onChangePassSuccess()
            }

            override fun startProgress() {
                return ssoCallBack.startProgress()
            }

            override fun endProgress() {
                return ssoCallBack.endProgress()
            }

            override fun onError(error: SSOError, message: String?, reqCode: Int) {
                // The reqCode forwarded here is the one the authorization interactor reports, not
                // the one captured from the caller.
                ssoCallBack.onError(error, message, reqCode)
            }

        })
    }

    override fun getPasswordValidator(): PasswordValidator {
        return mFieldValidatorProvider.providePasswordValidator()
    }


    /**
     * Server error types specific to password changes map onto the same SSOError codes used by the
     * local checks, for example INVALID_PASSWORD becomes INVALID_NEW_PASS, and every other type
     * falls back to the base mapping.
     */
    override fun handleBaseError(error: FailureException, reqCode: Int, ssoCallBack: SSOErrorCallback) {
        when(error.errorType) {
            ErrorType.INVALID_USER -> ssoCallBack.onError(SSOError.INVALID_USER, error.message, reqCode)
            ErrorType.WRONG_PASSWORD -> ssoCallBack.onError(SSOError.WRONG_PASSWORD, error.message, reqCode)
            ErrorType.INVALID_PASSWORD -> ssoCallBack.onError(SSOError.INVALID_NEW_PASS, error.message, reqCode)
            ErrorType.PASSWORD_MISMATCHED -> ssoCallBack.onError(SSOError.PASSWORD_MISMATCH, error.message, reqCode)
            else -> super.handleBaseError(error, reqCode, ssoCallBack)
        }
    }

}
