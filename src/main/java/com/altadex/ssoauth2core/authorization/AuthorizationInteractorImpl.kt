/*
 * Signs a user in with the password grant: a UserAccount or a raw login and password is checked,
 * sent as a token request to the authorization gateway, and on success the returned token is used
 * to fetch the profile. Fetching the profile, saving the account, caching the profile and making
 * the account default run in that order through nested callbacks, and only then is onAuthSuccess
 * reported. The password and uid captured during the request are kept in fields and read later
 * when the account is saved, so calls on one instance share them. Server error types are mapped to
 * SSOError values before the base handler is used.
 */
package com.altadex.ssoauth2core.authorization

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOAuthorizationCallBack
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOErrorCallback
import com.altadex.ssoauth2core.common.SSOProfileCallBack
import com.altadex.ssoauth2core.account.SaveAccountCallBack
import com.altadex.ssoauth2core.dto.GrantTokenResponse
import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.dto.UserAccount
import com.altadex.ssoauth2core.dto.UserProfile
import com.altadex.ssoauth2core.http.ErrorType
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.GrantTokenPasswordRequest
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.profile.ProfileInteractor
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.GatewayProvider
import com.altadex.ssoauth2core.rest.SuccessCallBack
import com.altadex.ssoauth2core.validator.FieldValidatorProvider

class AuthorizationInteractorImpl(val ssoClient: SSOClient, private val mFieldValidatorProvider: FieldValidatorProvider) : AuthorizationInteractor, BaseInteractorImpl(ssoClient) {
    private var mUserAccount: UserAccount? = null
    /**
     * Holds the password from the last executeAuthorize so the profile callback can save it with
     * the account; a null password is stored as an empty string.
     */
    private var mPassword: String = ""
    /**
     * Holds the uid from the token response; extractToken sets it before getProfile runs, and it
     * is then saved with the account and the cached profile.
     */
    private var mUid: String = ""

    override fun authorize(userAccount: UserAccount?, reqCode: Int, ssoCallback: SSOAuthorizationCallBack) {
        mUserAccount = userAccount

        // A null account reports INVALID_REQUEST and stops before any password lookup.
        if (userAccount == null) {
            ssoCallback.onError(SSOError.INVALID_REQUEST, reqCode = reqCode)
            return
        }

        // The stored password is read from the account and the account email becomes the login, so
        // both go through the same checks as a direct login call.
        val password = mSSOClient.userAccountWorker.extractPassword(userAccount)
        authorize(userAccount.email, password, reqCode, ssoCallback)
    }

    override fun authorize(login: String?, password: String?, reqCode: Int, ssoCallback: SSOAuthorizationCallBack) {
        val clientId = ssoClient.appId

        // Validation reports its own errors through the callback; nothing is sent when it returns
        // false.
        if (isAuthorizationReady(login, password, reqCode, ssoCallback)) {
            executeAuthorize(clientId, login, password, reqCode, ssoCallback)
        }
    }

    /**
     * Both checks run even when the first one fails, so an empty login with an empty password
     * gives two onError calls, INVALID_USERNAME then INVALID_PASSWORD, before false is returned.
     */
    fun isAuthorizationReady(login: String?, password: String?, reqCode: Int, ssoCallback: SSOAuthorizationCallBack): Boolean {
        var isReady = true

        if (login == null || login.isEmpty()) {
            ssoCallback.onError(SSOError.INVALID_USERNAME, reqCode = reqCode)
            isReady = false
        }

        if (password == null || password.isEmpty()) {
            ssoCallback.onError(SSOError.INVALID_PASSWORD, reqCode = reqCode)
            isReady = false
        }

        return isReady
    }

    private fun executeAuthorize(clientId: String, email: String?, password: String?, reqCode: Int, ssoCallback: SSOAuthorizationCallBack) {
        mPassword = password ?: ""

        // startProgress is matched by endProgress in both the success and failure callbacks, so
        // this progress ends before the profile fetch starts its own.
        ssoCallback.startProgress()
        val request = GrantTokenPasswordRequest()
                .setParams(GrantTokenPasswordRequest.GrantToken(clientId, email, password))
                .setGateway(gatewayProvider.getApiGateway(GatewayProvider.Service.AUTHORIZATION))
                .setSuccessCallBack(object : SuccessCallBack<GrantTokenResponse> {
                    override fun onResponse(response: HTTPResponse<GrantTokenResponse>) {
                        ssoCallback.endProgress()
                        // extractToken also stores the uid, which has to happen before getProfile
                        // because the profile callback reads mUid.
                        val token = extractToken(response.body)
                        getProfile(reqCode, token, ssoCallback)
                    }
                })
                .setFailureCallBack(object : FailureCallBack {
                    override fun onFailure(e: FailureException) {
                        ssoCallback.endProgress()
                        handleBaseError(e, reqCode, ssoCallback)
                    }
                })

        // runRequest from the base class sends the built request, and one of the callbacks above
        // runs when it completes.
        runRequest(request)
    }

    private fun extractToken(tokenResponse: GrantTokenResponse): Token {
        val newToken = Token(tokenResponse.accessToken, tokenResponse.refreshToken)
        mUid = tokenResponse.uid
        return newToken
    }

    private fun getProfile(reqCode: Int, token: Token, ssoCallback: SSOAuthorizationCallBack) {
        // The token from this grant is passed in directly, because the account is made default
        // with it only after the save succeeds.
        ssoClient.getInteractor<ProfileInteractor>().getProfile(reqCode, object : SSOProfileCallBack {
            override fun onProfileSuccess(profile: UserProfile) {
                // The account is saved before anything else. The cached profile, making the
                // account current with its token, and onAuthSuccess happen only after the save
                // succeeds, so a failed save never reports success.
                ssoClient.userAccountWorker.saveOrUpdateAccount(profile.email, mPassword, profile.name, mUid, object : SaveAccountCallBack {
                    override fun onUpdateAccountSuccess() {
                        ssoClient.profileManager.setCacheUserProfile(profile, token, mUid)
                        ssoClient.userAccountWorker.setupAccountAsDefault(profile, token)
                        ssoCallback.onAuthSuccess()
                    }

                    // A failed save is reported as UNKNOWN with no message, and nothing is cached.
                    override fun onUpdateAccountError() {
                        ssoCallback.onError(SSOError.UNKNOWN, reqCode = reqCode)
                    }
                })
            }

            // Profile errors and progress events are passed unchanged to the caller's callback.
            override fun onError(error: SSOError, message: String?, reqCode: Int) {
                ssoCallback.onError(error, message, reqCode)
            }

            override fun startProgress() {
                ssoCallback.startProgress()
            }

            override fun endProgress() {
                ssoCallback.endProgress()
            }
        }, token)
    }

    /**
     * INVALID_CLIENT and INVALID_GRANT both become INVALID_CREDENTIALS, while scope and grant-type
     * errors become INVALID_REQUEST. MIGRATE and IP_BLOCKED keep their meaning, and each mapped
     * error carries the server message. Any other type goes to the base handler.
     */
    override fun handleBaseError(e: FailureException, reqCode: Int, ssoCallBack: SSOErrorCallback) {
        when (e.errorType) {
            ErrorType.INVALID_CLIENT -> ssoCallBack.onError(SSOError.INVALID_CREDENTIALS, e.message, reqCode)
            ErrorType.INVALID_GRANT -> ssoCallBack.onError(SSOError.INVALID_CREDENTIALS, e.message, reqCode)
            ErrorType.INVALID_SCOPE -> ssoCallBack.onError(SSOError.INVALID_REQUEST, e.message, reqCode)
            ErrorType.MIGRATE -> ssoCallBack.onError(SSOError.MIGRATE, e.message, reqCode)
            ErrorType.UNSUPORTED_GRANT_TYPE -> ssoCallBack.onError(SSOError.INVALID_REQUEST, e.message, reqCode)
            ErrorType.IP_BLOCKED -> ssoCallBack.onError(SSOError.IP_BLOCKED, e.message, reqCode)
            else -> super.handleBaseError(e, reqCode, ssoCallBack)
        }
    }
}
