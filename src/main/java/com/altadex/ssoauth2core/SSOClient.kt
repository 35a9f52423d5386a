/*
 * Builds the single client object that other SDK code receives: a Builder checks the required
 * inputs, and construction then creates the shared helpers (data provider, gateway provider,
 * validator, account worker, profile manager). Every interactor and task is handed this client, so
 * they all reach the same account worker and gateway provider. getInteractor maps a requested
 * interface type to a new implementation, wired with a gateway for the IDENTITY or RESOURCE
 * service where one is needed. The token, account and sign-out methods call doIt() on their task
 * before returning it, while the attribute methods return their task without calling doIt().
 */
package com.altadex.ssoauth2core

import android.content.Context

import com.altadex.ssoauth2core.account.UserAccountWorker
import com.altadex.ssoauth2core.authorization.AuthorizationInteractor
import com.altadex.ssoauth2core.authorization.AuthorizationInteractorImpl
import com.altadex.ssoauth2core.changePassword.ChangePasswordInteractor
import com.altadex.ssoauth2core.changePassword.ChangePasswordInteractorImpl
import com.altadex.ssoauth2core.changePhone.ChangePhoneInteractor
import com.altadex.ssoauth2core.changePhone.ChangePhoneInteractorImpl
import com.altadex.ssoauth2core.checkPassword.CheckPasswordInteractor
import com.altadex.ssoauth2core.checkPassword.CheckPasswordInteractorImpl
import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOTask
import com.altadex.ssoauth2core.dto.UserProfile
import com.altadex.ssoauth2core.forgot.ForgotGetInteractor
import com.altadex.ssoauth2core.forgot.ForgotGetInteractorImpl
import com.altadex.ssoauth2core.forgot.ForgotRecoverInteractor
import com.altadex.ssoauth2core.forgot.ForgotRecoverInteractorImpl
import com.altadex.ssoauth2core.forgot.ForgotVerifyInteractor
import com.altadex.ssoauth2core.forgot.ForgotVerifyInteractorImpl
import com.altadex.ssoauth2core.http.ChangePasswordRequest
import com.altadex.ssoauth2core.http.CheckPasswordRequest
import com.altadex.ssoauth2core.http.ForgotConfirmRequest
import com.altadex.ssoauth2core.http.ForgotGetRequest
import com.altadex.ssoauth2core.http.ForgotRecoverRequest
import com.altadex.ssoauth2core.http.ForgotSendRequest
import com.altadex.ssoauth2core.misc.DataProvider
import com.altadex.ssoauth2core.profile.ProfileInteractor
import com.altadex.ssoauth2core.profile.ProfileInteractorImpl
import com.altadex.ssoauth2core.profile.ProfileManager
import com.altadex.ssoauth2core.profile.UpdateProfileInteractor
import com.altadex.ssoauth2core.profile.UpdateProfileInteractorImpl
import com.altadex.ssoauth2core.registration.RegistrationInteractor
import com.altadex.ssoauth2core.registration.RegistrationInteractorImpl
import com.altadex.ssoauth2core.rest.GatewayProvider
import com.altadex.ssoauth2core.tasks.AllVisibleAccountsCallBack
import com.altadex.ssoauth2core.tasks.CurrentAccountCallBack
import com.altadex.ssoauth2core.tasks.DeleteAttributeTask
import com.altadex.ssoauth2core.tasks.GetApplicationVisibleAccountsTask
import com.altadex.ssoauth2core.tasks.GetAttributeTask
import com.altadex.ssoauth2core.tasks.GetAttributesTaskCallBack
import com.altadex.ssoauth2core.tasks.GetCurrentAccountTask
import com.altadex.ssoauth2core.tasks.GetCurrentTokenTask
import com.altadex.ssoauth2core.tasks.RefreshTask
import com.altadex.ssoauth2core.tasks.SaveAttributeTask
import com.altadex.ssoauth2core.tasks.SignOutCallback
import com.altadex.ssoauth2core.tasks.SignOutTask
import com.altadex.ssoauth2core.tasks.TokenCallBack
import com.altadex.ssoauth2core.tasks.UpdateAttributeTaskCallBack
import com.altadex.ssoauth2core.userAttributes.ACCESS_TYPE
import com.altadex.ssoauth2core.userAttributes.AttributesInteractor
import com.altadex.ssoauth2core.userAttributes.AttributesInteractorImpl
import com.altadex.ssoauth2core.validator.FieldValidatorProvider
import com.altadex.ssoauth2core.verification.VerificationInteractor
import com.altadex.ssoauth2core.verification.VerificationInteractorImpl

/**
 * The constructor is private, so instances come only from Builder.build(), which has already
 * rejected a missing context, app ID, app name or config.
 */
class SSOClient private constructor(
    val ssoContext: Context,
    val appId: String,
    val appName: String,
    val ssoConfig: SSOConfig,
    // is SDK going to validate phone number
    val hasPhoneVerification: Boolean,
    // SDK UI components are going to prevent from closing until authentication is complete
    val preventCloseable: Boolean
) {

    /**
     * Property initialisers run top to bottom, so each helper here may use the ones declared above
     * it.
     */
    val dataProvider: DataProvider = DataProvider(ssoContext)
    val gatewayProvider: GatewayProvider = GatewayProvider(ssoConfig)
    val fieldValidator: FieldValidatorProvider = FieldValidatorProvider()
    /**
     * The worker gets `this` while the client is still being built; at that point profileManager
     * is not yet assigned, so the worker's constructor must not read it.
     */
    val userAccountWorker = UserAccountWorker(this, ssoContext)
    /**
     * Must stay below userAccountWorker, because that property is passed in here and would still
     * be null if the order were swapped.
     */
    val profileManager = ProfileManager(userAccountWorker)

    /**
     * Starts null, and nothing in this class assigns it, so its value depends entirely on other
     * code holding the client.
     */
    var mLastCurrentUserProfile: UserProfile? = null

    /**
     * The constructor property is exposed on the JVM as getHasPhoneVerification(), so this
     * same-named function does not clash with it.
     */
    fun hasPhoneVerification(): Boolean = hasPhoneVerification

    /**
     * Both flags default to false; the four required values stay null until their setters are
     * called, and build() checks them.
     */
    class Builder {
        private var mContext: Context? = null
        private var mAppId: String? = null
        private var mSSOConfig: SSOConfig? = null
        private var mAppName: String? = null

        private var hasPhoneVerification: Boolean = false
        private var preventCloseable: Boolean = false

        /**
         * Each setter returns the builder itself through apply, so calls chain; setting a value
         * twice keeps the last one.
         */
        fun setContext(context: Context) = apply { mContext = context }
        fun setSSOConfig(config: SSOConfig) = apply { mSSOConfig = config }
        fun setAppId(appID: String) = apply { mAppId = appID }
        fun setAppName(mAppName: String) = apply { this.mAppName = mAppName }
        /**
         *  is SDK going to validate phone number
         */
        fun setHasPhoneVerification(hasPhoneVerification: Boolean) = apply {
            this.hasPhoneVerification = hasPhoneVerification
        }

        /**
         *  SDK will prevent User from closing without completing authentication steps
         */
        fun setPreventCloseWithOutAuth(preventCloseable: Boolean) = apply {
            this.preventCloseable = preventCloseable
        }

        /**
         * The checks run in a fixed order and the first failure wins. For example, with context
         * and app ID set but no app name, the exception is the "App Name" one even if the config
         * is also missing.
         */
        @Throws(IllegalArgumentException::class)
        fun build(): SSOClient {
            if (mContext == null) {
                throw IllegalArgumentException("SSOClient must be provided with Context")
            }
            // Both null and "" are rejected, whereas the context is only checked for null.
            if (mAppId.isNullOrEmpty()) {
                throw IllegalArgumentException("SSOClient must be provided with valid App ID")
            }
            if (mAppName.isNullOrEmpty()) {
                throw IllegalArgumentException("SSOClient must be provided with valid App Name")
            }
            // The config is copied to a local first because mSSOConfig is a mutable property and
            // cannot be smart-cast. The `!!` below are non-null only because of the checks above.
            val config = mSSOConfig
            if (config == null ) {
                throw IllegalArgumentException("SSOClient must be provided with valid SSOConfig")
            }

            // Each build() call creates a separate client with its own providers and account
            // worker, even for identical inputs.
            return SSOClient(mContext!!,
                             mAppId!!,
                             mAppName!!,
                             config,
                             hasPhoneVerification,
                             preventCloseable)
        }
    }

    /**
     * get Interactor from SSOClient
     * a new interactor is created on each call
     * @param validator field validator
     * @return Interactor based on class name
     */
    inline fun <reified T: BaseInteractor> getInteractor(validator: FieldValidatorProvider = fieldValidator): T {
       // Because the function is inline with a reified T, the requested class is known at the call
       // site and is matched by its fully qualified name. Asking for an Impl class, or any
       // BaseInteractor subtype not listed, reaches the else branch.
       val interactor = when (T::class.java.name) {

                // The registration, profile and attributes branches ignore the validator argument,
                // so passing a custom one changes nothing for them.
                RegistrationInteractor::class.java.name -> {
                    RegistrationInteractorImpl(this)
                }

                AuthorizationInteractor::class.java.name -> {
                    AuthorizationInteractorImpl(this, validator)
                }

                ProfileInteractor::class.java.name-> {
                    ProfileInteractorImpl(this)
                }

                VerificationInteractor::class.java.name-> {
                    VerificationInteractorImpl(this, validator)
                }

                ForgotGetInteractor::class.java.name-> {
                    // The forgot-password, change-password and check-password branches use the
                    // IDENTITY gateway, while change-phone, update-profile and attributes use
                    // RESOURCE. Each call also builds fresh request objects.
                    val apiGateway = gatewayProvider.getApiGateway(GatewayProvider.Service.IDENTITY)
                    ForgotGetInteractorImpl(this,
                        ForgotGetRequest(), validator , apiGateway)
                }

                ForgotVerifyInteractor::class.java.name-> {
                    val httpConfirmRequest = ForgotConfirmRequest()
                    val apiGateway = gatewayProvider.getApiGateway(GatewayProvider.Service.IDENTITY)
                    ForgotVerifyInteractorImpl(this, validator, ForgotSendRequest(), httpConfirmRequest, apiGateway)
                }

                ForgotRecoverInteractor::class.java.name-> {
                    val apiGateway = gatewayProvider.getApiGateway(GatewayProvider.Service.IDENTITY)
                    ForgotRecoverInteractorImpl(this, validator, ForgotRecoverRequest(), apiGateway)
                }

                ChangePhoneInteractor::class.java.name-> {
                    val apiGateway = gatewayProvider.getApiGateway(GatewayProvider.Service.RESOURCE)
                    ChangePhoneInteractorImpl(this, validator, apiGateway)
                }

                UpdateProfileInteractor::class.java.name -> {
                    val apiGateway = gatewayProvider.getApiGateway(GatewayProvider.Service.RESOURCE)
                    UpdateProfileInteractorImpl(this, validator, apiGateway)
                }

                ChangePasswordInteractor::class.java.name-> {
                    val apiGateway = gatewayProvider.getApiGateway(GatewayProvider.Service.IDENTITY)
                    ChangePasswordInteractorImpl(this, validator, ChangePasswordRequest(), apiGateway)
                }

                CheckPasswordInteractor::class.java.name -> {
                    val apiGateway = gatewayProvider.getApiGateway(GatewayProvider.Service.IDENTITY)
                    CheckPasswordInteractorImpl(this, validator, CheckPasswordRequest(), apiGateway)
                }

                AttributesInteractor::class.java.name -> {
                    val apiGateway = gatewayProvider.getApiGateway(GatewayProvider.Service.RESOURCE)
                    AttributesInteractorImpl(this, apiGateway)
                }

                else -> {
                    // A bare Exception with no message, so the log gives no hint which type was
                    // requested.
                    throw Exception()
                }
        }

        // The cast succeeds only if the chosen implementation is a subtype of the requested T.
        return interactor as T
    }
    /**
     * Refresh token
     * @param refreshTokenCallBack callback to observe Token
     * @return SSOTask
     */
    fun refreshToken(refreshTokenCallBack: TokenCallBack): SSOTask {
        // A missing email or refresh token becomes an empty string, so this method itself never
        // refuses to build a RefreshTask when no account is stored.
        val email = userAccountWorker.currentEmail ?: ""
        // Token refresh is the only operation in this class that uses the AUTHORIZATION service.
        val gateway = gatewayProvider.getApiGateway(GatewayProvider.Service.AUTHORIZATION)

        return RefreshTask( refreshTokenCallBack,
            this,
            gateway,
            userAccountWorker.getRefreshToken() ?: "",
            email
        )
            .doIt()
    }

    /**
     * Like the next two methods, it only wraps a task around this client and its callback, and
     * calls doIt() before returning.
     */
    fun getCurrentAccount(currentAccountCallBack: CurrentAccountCallBack): SSOTask {
        return GetCurrentAccountTask(this, currentAccountCallBack)
            .doIt()
    }

    fun getApplicationVisibleAccounts(allVisibleAccountsCallBack: AllVisibleAccountsCallBack): SSOTask {
        return GetApplicationVisibleAccountsTask(this, allVisibleAccountsCallBack)
            .doIt()
    }

    fun getCurrentToken(refreshTokenCallBack: TokenCallBack): SSOTask {
        return GetCurrentTokenTask(this, refreshTokenCallBack)
            .doIt()
    }

    /**
     * get task to save an attribute for a user
     * @param accessType type of access to the attribute @see ACCESS_TYPE
     * @param key name of the attribute
     * @param value of the attribute to be saved
     * @param updateAttributeTaskCallBack callback to observe result
     * @return SSOTask
     */
    fun getSaveAttributeTask(
        key: String,
        value: String,
        accessType: ACCESS_TYPE, updateAttributeTaskCallBack: UpdateAttributeTaskCallBack
    ): SSOTask {
        // getInteractor's type argument is inferred from the parameter type SaveAttributeTask
        // expects, so each task gets its own new interactor. Unlike refreshToken, doIt() is not
        // called here.
        return SaveAttributeTask(
            getInteractor(),
            accessType, key, value,
            updateAttributeTaskCallBack
        )
    }

    /**
     * Get task to retrieve one or all attributes for a user
     * @param email of the user
     * @param key name of attribute
     * @param getAttributesTaskCallBack callback to observe result
     * @return SSOTask
     */
    fun getAttributeTask(
        email: String?,
        key: String? = null,
        getAttributesTaskCallBack: GetAttributesTaskCallBack
    ): SSOTask {
        // A non-null email is resolved with extractUID, and a null one with extractMyUID for the
        // current account; a null result from either becomes "". For example,
        // getAttributeTask(null, "k", cb) targets the current user's UID.
        return GetAttributeTask(
            getInteractor(),
            userId = (if (email != null) userAccountWorker.extractUID(email) else userAccountWorker.extractMyUID()) ?: "",
            key = key,
            getAttributesTaskCallBack = getAttributesTaskCallBack
        )
    }

    /**
     * Task to delete Attribute for a user
     * @param key name of attribute to delete
     * @param updateAttributeTaskCallBack callback to observe result
     * @return SSOTask
     */
    fun deleteAttributeTask(key: String, updateAttributeTaskCallBack: UpdateAttributeTaskCallBack): SSOTask {
        // As with the save task, the task is returned as constructed, without doIt().
        return DeleteAttributeTask(getInteractor(), key, updateAttributeTaskCallBack)
    }

    /**
     * Sign Out Current User
     * @param signOutCallback callback to observe result
     * @return SSOTask
     */
    fun signOutTask(signOutCallback: SignOutCallback?) : SSOTask {
        // The callback may be null. Sign-out uses only the account worker, with no gateway, and is
        // started with doIt() before being returned.
        return SignOutTask(
            userAccountWorker,
            signOutCallback
        )
            .doIt()
    }
}
