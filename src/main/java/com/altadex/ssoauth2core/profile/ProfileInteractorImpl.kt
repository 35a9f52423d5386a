/*
 * Fetches the user profile from the resource gateway and reports it through a profile callback.
 * getProfile chooses the token, either the one supplied or the saved token with the current email,
 * and executeGetProfile builds and runs the request. On success the body is also stored on the
 * client as the last current profile. On failure handleBaseError maps two profile-specific error
 * types and passes the rest to the base class.
 */
package com.altadex.ssoauth2core.profile

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOErrorCallback
import com.altadex.ssoauth2core.common.SSOProfileCallBack
import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.dto.UserProfile
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.http.ProfileRequest
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.GatewayProvider
import com.altadex.ssoauth2core.rest.SuccessCallBack

/**
 * Get userProfile interactor implementation
 */
class ProfileInteractorImpl(val ssoClient: SSOClient): BaseInteractorImpl(ssoClient), ProfileInteractor {

    override fun getProfile(reqCode: Int, ssoCallback: SSOProfileCallBack, providedToken: Token?) {
        // The let block returns Unit, never null, so run executes only when no token is supplied;
        // a supplied token is sent with an empty email.
        providedToken?.let {
            executeGetProfile("",it ,reqCode,ssoCallback)
        }?: run {
            val token = ssoClient.userAccountWorker.findSavedTokenIfItExist()
            val email = ssoClient.userAccountWorker.currentEmail
            // If either value is missing the call ends with INVALID_TOKEN before any progress is
            // started.
            if (token == null || email == null)
                ssoCallback.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)
            else {
                this.executeGetProfile(email,token,reqCode,ssoCallback)
            }
        }

    }

    private fun executeGetProfile(email:String,token: Token,reqCode: Int,ssoCallback: SSOProfileCallBack){
        val request = ProfileRequest(email, token)
            .setGateway(gatewayProvider.getApiGateway(GatewayProvider.Service.RESOURCE))
            .setSuccessCallBack(object : SuccessCallBack<UserProfile> {
                override fun onResponse(response: HTTPResponse<UserProfile>) {
                    ssoCallback.endProgress()
                    // Stored before onProfileSuccess, so code that reads the client inside that
                    // callback already sees the new profile.
                    ssoClient.mLastCurrentUserProfile = response.body
                    ssoCallback.onProfileSuccess(response.body)
                }
            })
            .setFailureCallBack(object : FailureCallBack {
                override fun onFailure(e: FailureException) {
                    ssoCallback.endProgress()
                    handleBaseError(e, reqCode, ssoCallback)
                }
            })

        // Progress starts just before the request, and both callbacks end it first, so each start
        // is matched by one end.
        ssoCallback.startProgress()
        runRequest(request)
    }


    override fun handleBaseError(e: FailureException, reqCode: Int, ssoCallBack: SSOErrorCallback) {
        when (e.errorType) {
            ErrorType.INSUFFICIENT_SCOPE -> ssoCallBack.onError(SSOError.INVALID_REQUEST, e.message, reqCode)

            ErrorType.INVALID_USER -> ssoCallBack.onError(SSOError.INVALID_USER, e.message, reqCode)

            else -> super.handleBaseError(e, reqCode, ssoCallBack)
        }
    }

}
