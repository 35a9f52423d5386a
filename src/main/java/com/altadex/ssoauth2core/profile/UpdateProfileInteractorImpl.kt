/*
 * Sends a profile update with a new name and an optional path through the gateway given in the
 * constructor. executeUpdateProfile checks for a saved token, the current email and a non-empty
 * access token before it builds the request. On success it saves the name locally through the
 * account worker and then signals the callback; on failure it passes the error to the base error
 * handler.
 */
package com.altadex.ssoauth2core.profile

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOUpdateProfileCallBack
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.http.UpdateProfileRequest
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.SuccessCallBack
import com.altadex.ssoauth2core.validator.FieldValidatorProvider

/**
 * update user profile interactor implementation
 */
class UpdateProfileInteractorImpl(ssoClient: SSOClient, private val mFieldValidatorProvider: FieldValidatorProvider,private val apiGateway: ApiGateway):
    BaseInteractorImpl(ssoClient), UpdateProfileInteractor {

    override fun executeUpdateProfile(
        name: String,
        path: String?,
        reqCode: Int,
        ssoCallBack: SSOUpdateProfileCallBack
    ) {
        val token = mSSOClient.userAccountWorker.findSavedTokenIfItExist()

        // A missing email or saved token reports INVALID_TOKEN, as an empty access token does. The
        // saved token is null whenever the email is.
        if (token == null) ssoCallBack.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)
        // When the email is null nothing more happens; when the token is null the error above was
        // already sent, and the token check below stops a second one.
        mSSOClient.userAccountWorker.currentEmail?.let { email ->
            if (
                token != null &&
                isUpdateProfileReady(token.accessToken, name, reqCode, ssoCallBack)
            ) {
                // Progress begins only after every check passes, so the early error paths never
                // need an endProgress.
                ssoCallBack.startProgress()
                val request = UpdateProfileRequest(email,token)
                    .setGateway(apiGateway)
                    .setParams(UpdateProfileRequest.UpdateProfile(name,path))
                    .setSuccessCallBack(object :SuccessCallBack<Void>{
                        override fun onResponse(response: HTTPResponse<Void>) {
                            ssoCallBack.endProgress()
                            updateName(name)
                            ssoCallBack.onUpdateSuccess()
                        }
                    }).setFailureCallBack(object :FailureCallBack{
                        override fun onFailure(e: FailureException) {
                            ssoCallBack.endProgress()
                            handleBaseError(e,reqCode, ssoCallBack)
                        }
                    })

                runRequest(request)
            }
        }

    }

    private fun updateName(name: String) {
        // The email is read again when the update succeeds rather than taken from the request; if
        // it has become null, an empty string is passed.
        val lastSavedEmail: String = mSSOClient.userAccountWorker.currentEmail ?: ""
        mSSOClient.userAccountWorker.updateName(lastSavedEmail, name)
    }

    /**
     * Returns false after reporting INVALID_TOKEN when the validator finds the access token empty,
     * and returns true otherwise.
     */
    fun isUpdateProfileReady(
        accessToken: String?,
        ssoName: String,
        reqCode: Int,
        ssoCallBack: SSOUpdateProfileCallBack
    ): Boolean {
        val validator = mFieldValidatorProvider.provideStringValidator()

        if (validator.isEmptyToken(accessToken)) {
            ssoCallBack.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)
            return false
        }

        return true
    }
}
