/*
 * Changes the phone number of a stored profile with an HTTP request. executeChangePhone looks up
 * the profile by type and passes its token and email to executeRequest. executeRequest checks that
 * both are present, validates the input through isChangePhoneReady, then builds and runs a
 * ChangePhoneRequest. Failures found before the request go straight to onError with no progress
 * calls. Once the request starts, its success and failure paths both call endProgress before
 * reporting. handleBaseError maps user and phone errors from the server and leaves other error
 * types to the base class.
 */
package com.altadex.ssoauth2core.changePhone

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOChangePhoneCallBack
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOErrorCallback
import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.dto.UserProfile
import com.altadex.ssoauth2core.http.ChangePhoneRequest
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.profile.ProfileManager
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.BaseHTTPRequest
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.SuccessCallBack
import com.altadex.ssoauth2core.validator.FieldValidatorProvider

class ChangePhoneInteractorImpl
constructor(
    val ssoClient: SSOClient,
    private val mFieldValidatorProvider : FieldValidatorProvider,
    private val apiGateway: ApiGateway
) : BaseInteractorImpl(ssoClient), ChangePhoneInteractor {

    /**
     * method to send request
     * @param phone : new mobile phone
     * @param reqCode : request code returned with the result
     * @param profileType : primary or secondary type
     * @param ssoCallBack : success or error callback
     */
    override fun executeChangePhone(
        phone: String,
        reqCode: Int,
        profileType: ProfileManager.ProfileType,
        ssoCallBack: SSOChangePhoneCallBack
    ) {

        // The profile's token and user profile may be null; they are passed on as they are and
        // rejected in executeRequest, not here.
        val profile = mSSOClient.profileManager.getProfileByType(profileType)
        val token: Token? = profile.token
        val userProfile : UserProfile? = profile.userProfile

        // Only the email is taken from the user profile, and it goes with the token to the
        // ChangePhoneRequest constructor.
        executeRequest(
            token,
            userProfile?.email,
            phone,
            reqCode,
            ssoCallBack
        )
    }

    private fun executeRequest(
        token : Token?,
        email : String?,
        phone: String,
        reqCode: Int,
        ssoCallBack: SSOChangePhoneCallBack) {

        // Without an email or token the call reports INVALID_TOKEN, with no progress.
        if(email == null || token == null){
            ssoCallBack.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)
            return
        }else if(isChangePhoneReady(phone, token.accessToken, reqCode, ssoCallBack)) {
            // Progress starts only after every check passes. Each startProgress is then matched by
            // the endProgress in whichever request callback fires.
            ssoCallBack.startProgress()

            // A new request object is built on each call. The email and token go to its
            // constructor and the phone goes in as its params.
            val request : BaseHTTPRequest<Void, ChangePhoneRequest.ChangePhone> =
                ChangePhoneRequest(email, token)
                    .setGateway(apiGateway)
                    .setParams(ChangePhoneRequest.ChangePhone(phone))
                    .setSuccessCallBack( object : SuccessCallBack<Void>{
                        override fun onResponse(response: HTTPResponse<Void>) {
                            ssoCallBack.endProgress()
                            // The response type is Void, so the success callback reports the phone
                            // number that was sent.
                            ssoCallBack.onChangePhoneSuccess(phone)
                        }
                    })
                    .setFailureCallBack( object : FailureCallBack{
                        override fun onFailure(e: FailureException) {
                            ssoCallBack.endProgress()
                            // Errors go through the overridden handleBaseError below, so the
                            // caller receives phone-specific server errors as SSOError values.
                            handleBaseError(e, reqCode, ssoCallBack)
                        }
                    })
            // runRequest is inherited from BaseInteractorImpl, and both callbacks are already set
            // above when it is called.
            runRequest(request)
        }
    }

    /**
     * override [BaseInteractorImpl] to handle errors that come from http request
     */
    override fun handleBaseError(e: FailureException, reqCode: Int, ssoCallBack: SSOErrorCallback) {

        // Only INVALID_USER and INVALID_PHONE are mapped here, each passing the server message on;
        // every other error type falls back to the base handling.
        when(e.errorType){
            ErrorType.INVALID_USER -> ssoCallBack.onError(SSOError.INVALID_USER, e.message, reqCode)

            ErrorType.INVALID_PHONE -> ssoCallBack.onError(SSOError.INVALID_PHONE, e.message, reqCode)

            else -> super.handleBaseError(e, reqCode, ssoCallBack)
        }
    }

    /**
     * validate input field
     */
    fun isChangePhoneReady(
        phone: String,
        token : String?,
        reqCode: Int,
        ssoCallBack: SSOChangePhoneCallBack): Boolean {

        // The validators are fetched from the provider on each call rather than kept as fields.
        val phoneValidator = mFieldValidatorProvider.providePhoneValidator()
        val stringValidator = mFieldValidatorProvider.provideStringValidator()

        // The phone is checked first. For an invalid phone together with an empty token, the
        // caller gets INVALID_PHONE, not INVALID_PARAMS.
        if (!phoneValidator.isValidPhone(phone)) {
            ssoCallBack.onError(SSOError.INVALID_PHONE, reqCode = reqCode)
            return false
        }

        // Here token is the access token string from executeRequest. When the validator treats it
        // as empty, the caller gets INVALID_PARAMS.
        if(stringValidator.isEmptyToken(token)) {
            ssoCallBack.onError(SSOError.INVALID_PARAMS, reqCode = reqCode)
            return false
        }

        // A true result means no error was reported, and executeRequest goes on to start progress
        // and send the request.
        return true
    }
}
