/*
 * Shared setup for Robolectric tests that drive an SSOClient against the in-process
 * SignInServiceStub. Each test instance starts its own stub server and creates one
 * AccountSynchronizeService, whose binder is handed to any bindService call for that component, so
 * every client built by client() talks to the same service instance. Calls made through the
 * library return before their callbacks arrive, so a test passes a Recorder and then polls with
 * awaitValue, which runs the main looper between checks. register, signIn and signedIn combine
 * these steps, and the stub is closed after each test.
 */
package com.altadex.ssoauth2core

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.altadex.ssoauth2core.account.AccountSynchronizeService
import com.altadex.ssoauth2core.authorization.AuthorizationInteractor
import com.altadex.ssoauth2core.common.*
import com.altadex.ssoauth2core.dto.UserAccountItem
import com.altadex.ssoauth2core.dto.UserProfile
import com.altadex.ssoauth2core.registration.RegistrationInteractor
import com.altadex.ssoauth2core.tasks.*
import com.altadex.ssoauth2core.userAttributes.AttributeResult
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signin.SignInServiceStub

/**
 * The host app's part: the stand-in service, the bound AccountSynchronizeService, the client.
 */
@RunWith(RobolectricTestRunner::class)
abstract class SSOTestBase {
    /**
     * JUnit 4 creates a new instance for every test method, so each test gets a new server on a
     * new port with no users, tokens or codes.
     */
    val stub = SignInServiceStub()
    val app: Application = RuntimeEnvironment.getApplication()
    /**
     * create() runs the service's onCreate through Robolectric, and the field keeps that same
     * instance so its binder can be registered below.
     */
    val syncService: AccountSynchronizeService =
        Robolectric.buildService(AccountSynchronizeService::class.java).create().get()

    init {
        // Any bindService for this component then receives this service's binder, so every client
        // in a test shares one account service.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AccountSynchronizeService::class.java), syncService.onBind(Intent()))
        // With this set to false, unbinding does not call onServiceDisconnected on the connection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
    }

    /**
     * Stops the HTTP server, so a later test cannot reach this one's state.
     */
    @After
    fun stopStub() = stub.close()

    /**
     * By default all three services point at this test's stub and the app id is "test-app". The
     * stub refuses the password grant when client_id is blank.
     */
    fun client(config: SSOConfig = stub.developmentConfig(), appId: String = "test-app"): SSOClient =
        SSOClient.Builder().setContext(app).setAppId(appId).setAppName("TestApp").setSSOConfig(config).build()

    /** Idles the main looper until [probe] gives a value; returns it. */
    fun <T> awaitValue(what: String, probe: () -> T?): T {
        // The limit is wall-clock time: 10 s, checked before each round.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            // Runs the tasks queued on the main looper, which delivers callbacks posted there.
            // HTTP work runs on other threads, so the loop sleeps and tries again.
            shadowOf(Looper.getMainLooper()).idle()
            // A null result from the probe means "not yet". The first non-null value ends the
            // wait.
            probe()?.let { return it }
            Thread.sleep(10)
        }
        // For Recorder.await the message also lists the events seen so far, for example "no
        // onAuthSuccess among [onError INVALID_CREDENTIALS]".
        throw AssertionError("no $what")
    }

    /** Waits until the recorder holds [event]; returns the event. */
    fun Recorder.await(event: String): String =
        awaitValue("$event among $events") { synchronized(events) { events.firstOrNull { it.startsWith(event) } } }

    /**
     * Returns the Recorder once registration has succeeded. A refusal records onError instead,
     * which this wait does not match, so it ends in an AssertionError after 10 s.
     */
    fun register(client: SSOClient, email: String, password: String = "secret1", phone: String? = null) =
        Recorder().apply {
            client.getInteractor<RegistrationInteractor>().startRegistrationAction(email, phone, password, "Name", ssoCallBack = this)
            await("onRegistrationSuccess")
        }

    /**
     * Unlike register, this does not assert success. Callers inspect the returned Recorder.
     */
    fun signIn(client: SSOClient, email: String, password: String = "secret1") = Recorder().apply {
        client.getInteractor<AuthorizationInteractor>().authorize(email, password, ssoCallback = this)
        // The prefix "on" matches onAuthSuccess as well as any onError, so this waits for the
        // first result of either kind.
        await("on")
    }

    /**
     * Uses a new client and registers only. The tests rely on registration leaving the account
     * current (see preLiveClientSignsInThroughItsGateways).
     */
    fun signedIn(email: String = "ann@example.com"): SSOClient = client().also {
        register(it, email)
    }

    /** Records every callback of the library as an event, with the values it carried. */
    class Recorder : SSORegistrationCallBack, SSOAuthorizationCallBack, SSOProfileCallBack,
        SSOUpdateProfileCallBack, SSOChangePhoneCallBack, SSOVerificationCallBack,
        SSOChangePasswordCallBack, SSOCheckPasswordCallBack, SSOForgotGetCallBack,
        SSOForgotRecoverCallBack, TokenCallBack, CurrentAccountCallBack, AllVisibleAccountsCallBack,
        SignOutCallback, GetAttributesTaskCallBack, UpdateAttributeTaskCallBack {
        /**
         * The list is locked on itself both in add and in the await probe, because callbacks can
         * arrive on other threads while a test polls.
         */
        val events = ArrayList<String>()
        var profile: UserProfile? = null
        var account: UserAccountItem? = null
        var accounts: List<UserAccountItem> = emptyList()
        var attributes: List<AttributeResult> = emptyList()

        private fun add(event: String) { synchronized(events) { events.add(event) } }

        /**
         * Progress calls are not recorded, so they never appear in events.
         */
        override fun startProgress() {}
        override fun endProgress() {}
        /**
         * Records the SSOError name only, for example "onError INVALID_TOKEN".
         */
        override fun onError(error: SSOError, message: String?, reqCode: Int) = add("onError $error")
        /**
         * Message text is appended as is, so a null message gives "onError UNKNOWN null".
         */
        override fun onError(errorType: UserErrorTypes, message: String?) = add("onError $errorType $message")
        override fun onRegistrationSuccess(email: String, phone: String?, name: String?) = add("onRegistrationSuccess $email")
        override fun onAuthSuccess() = add("onAuthSuccess")
        /**
         * The profile is stored before the event is added, so a test that has seen the event can
         * read the profile.
         */
        override fun onProfileSuccess(profile: UserProfile) { this.profile = profile; add("onProfileSuccess") }
        override fun onUpdateSuccess() = add("onUpdateSuccess")
        override fun onChangePhoneSuccess(phone: String) = add("onChangePhoneSuccess $phone")
        override fun onSendCodeSuccess(resendTime: Int, vid: String) = add("onSendCodeSuccess $resendTime $vid")
        override fun onConfirmSuccess(forgotToken: String?) = add("onConfirmSuccess $forgotToken")
        override fun verificationAbuse(resendTime: Int, message: String?) = add("verificationAbuse $resendTime")
        override fun onChangePassSuccess() = add("onChangePassSuccess")
        override fun onCheckSuccess() = add("onCheckSuccess")
        override fun onEmailSuccess(email: String) = add("onEmailSuccess $email")
        override fun onEmailAndPhoneSuccess(email: String, phone: String) = add("onEmailAndPhoneSuccess $email $phone")
        override fun onRecoverSuccess() = add("onRecoverSuccess")
        override fun onNewToken(newToken: String) = add("onNewToken $newToken")
        override fun needToAuthorizeAction() = add("needToAuthorizeAction")
        /**
         * A null account is stored too. Tests use this to check that nothing is current after
         * sign-out.
         */
        override fun currentAccount(userAccountItem: UserAccountItem?) { account = userAccountItem; add("currentAccount") }
        override fun allVisibleAccounts(userAccountItemsList: List<UserAccountItem>) { accounts = userAccountItemsList; add("allVisibleAccounts") }
        override fun onSignOutSuccess() = add("onSignOutSuccess")
        override fun onAttributeResult(attributesList: List<AttributeResult>) { attributes = attributesList; add("onAttributeResult") }
    }
}
