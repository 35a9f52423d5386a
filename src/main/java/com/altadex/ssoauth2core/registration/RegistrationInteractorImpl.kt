/*
 * Registers a user through the identity gateway and then signs them in with the same email and
 * password, reporting both stages to one SSORegistrationCallBack. startRegistrationAction builds
 * and runs a SignUpRequest whose success callback hands off to authorized, which gets the
 * AuthorizationInteractor from the client. Failures go through handleBaseError, which maps
 * registration-specific error types and leaves the rest to the base class. Progress is bracketed
 * twice: once around the sign-up call and again around the authorization.
 */
package com.altadex.ssoauth2core.registration

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.authorization.AuthorizationInteractor
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOAuthorizationCallBack
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOErrorCallback
import com.altadex.ssoauth2core.common.SSORegistrationCallBack
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.http.SignUpRequest
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.GatewayProvider
import com.altadex.ssoauth2core.rest.SuccessCallBack

class RegistrationInteractorImpl(ssoClient: SSOClient) :
        BaseInteractorImpl(ssoClient), RegistrationInteractor {

    override fun startRegistrationAction(email: String, phone: String?, pass: String,
                                         name: String, reqCode: Int,
                                         ssoCallBack: SSORegistrationCallBack) {
        // Progress starts before the request is built, and each callback below ends it before
        // doing anything else, so the caller sees one closed bracket for the sign-up call.
        ssoCallBack.startProgress()
        val request = SignUpRequest().setParams(SignUpRequest.SignUp(email, phone, pass, name))
                .setGateway(gatewayProvider.getApiGateway(GatewayProvider.Service.IDENTITY))
                .setSuccessCallBack(object : SuccessCallBack<Void> {
                    override fun onResponse(response: HTTPResponse<Void>) {
                        ssoCallBack.endProgress()
                        // The success response has no body (Void), so success alone triggers
                        // login; onRegistrationSuccess fires only after authorization also
                        // succeeds.
                        authorized(email, phone, name, pass, reqCode, ssoCallBack)
                    }
                })
                .setFailureCallBack(object : FailureCallBack {
                    override fun onFailure(e: FailureException) {
                        ssoCallBack.endProgress()
                        // The error is reported with the caller's reqCode, so it can be matched to
                        // this registration.
                        handleBaseError(e, reqCode, ssoCallBack)
                    }
                })
        // Only builds and runs the request here; all outcomes arrive through the callbacks above.
        runRequest(request)
    }

    /**
     * Авторизация клиента после регистрации.
     * @param email email пользователя для регистрации.
     * @param phone phone пользователя для регистрации, необходимо указать для регистрации по номеру телефона.
     * @param name имя пользователя для регистрации.
     * @param reqCode код запроса, для однозначной связи колбека от SSO сервера и внешнего запроса
     * @param ssoCallBack колбеки регистрации.
     */
    private fun authorized(email: String, phone: String?, name: String, password: String,
                           reqCode: Int, ssoCallBack: SSORegistrationCallBack) {
        val authInteractor = mSSOClient.getInteractor<AuthorizationInteractor>()
        // Logs in with email and password only; phone and name are just passed back in
        // onRegistrationSuccess.
        authInteractor.authorize(email, password, reqCode, object : SSOAuthorizationCallBack {
            override fun onAuthSuccess() {
                ssoCallBack.onRegistrationSuccess(email, phone, name)
            }

            override fun onError(error: SSOError, errorDescription: String?, reqCode: Int) {
                // The account was created by this point, so any authorization failure is reported
                // as REG_WITHOUT_AUTH; the description and reqCode from the failure are kept.
                ssoCallBack.onError(SSOError.REG_WITHOUT_AUTH, errorDescription, reqCode)
            }

            override fun startProgress() {
                ssoCallBack.startProgress()
            }

            override fun endProgress() {
                ssoCallBack.endProgress()
            }
        })
    }

    override fun handleBaseError(e: FailureException, reqCode: Int, ssoCallBack: SSOErrorCallback) {
        // Five error types map one-to-one onto SSOError values with the server message, for
        // example EMAIL_REGISTERED becomes SSOError.EMAIL_REGISTERED; any other type goes to the
        // base handler.
        when (e.errorType) {
            ErrorType.INVALID_EMAIL -> {
                ssoCallBack.onError(SSOError.INVALID_EMAIL, e.message, reqCode)
            }
            ErrorType.INVALID_PHONE -> {
                ssoCallBack.onError(SSOError.INVALID_PHONE, e.message, reqCode)
            }
            ErrorType.INVALID_PASSWORD -> {
                ssoCallBack.onError(SSOError.INVALID_PASSWORD, e.message, reqCode)
            }
            ErrorType.EMAIL_REGISTERED -> {
                ssoCallBack.onError(SSOError.EMAIL_REGISTERED, e.message, reqCode)
            }
            ErrorType.PHONE_REGISTERED -> {
                ssoCallBack.onError(SSOError.PHONE_REGISTERED, e.message, reqCode)
            }
            else -> super.handleBaseError(e, reqCode, ssoCallBack)
        }
    }

}
