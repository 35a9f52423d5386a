/*
 * End-to-end tests of one SSOClient against the in-process stub, covering registration, sign-in,
 * profile, phone and password changes, attributes, token refresh, saved accounts and sign-out.
 * Each job receives a Recorder. When the result needs a round trip to the stub, the test awaits
 * the event. When the test compares recorder.events right after the call, it expects the client to
 * have called back before returning, for example on input the client refuses itself or when no one
 * is signed in. All state lives in the per-test stub, so tests do not depend on each other.
 */
package com.altadex.ssoauth2core

import com.altadex.ssoauth2core.authorization.AuthorizationInteractor
import com.altadex.ssoauth2core.changePassword.ChangePasswordInteractor
import com.altadex.ssoauth2core.changePhone.ChangePhoneInteractor
import com.altadex.ssoauth2core.checkPassword.CheckPasswordInteractor
import com.altadex.ssoauth2core.dto.UserAccount
import com.altadex.ssoauth2core.profile.ProfileInteractor
import com.altadex.ssoauth2core.profile.ProfileManager
import com.altadex.ssoauth2core.profile.UpdateProfileInteractor
import com.altadex.ssoauth2core.registration.RegistrationInteractor
import com.altadex.ssoauth2core.rest.GatewayProvider
import com.altadex.ssoauth2core.tasks.RefreshTask
import com.altadex.ssoauth2core.userAttributes.ACCESS_TYPE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SessionJobsTest : SSOTestBase() {

    @Test
    fun signInFetchesProfileAndMakesAccountCurrent() {
        val client = client()
        register(client, "ann@example.com")
        // The account is signed out so that the next step exercises a real password grant against
        // the stub.
        client.signOutTask(null)
        // signIn returns on the first "on…" event. Awaiting onAuthSuccess then fails (after 10 s)
        // if that event was an onError.
        signIn(client, "ann@example.com").await("onAuthSuccess")
        val recorder = Recorder()
        // No await is used here: the account is expected to be set by the time getCurrentAccount
        // returns.
        client.getCurrentAccount(recorder)
        assertEquals("ann@example.com", recorder.account?.email)
        client.getInteractor<ProfileInteractor>().getProfile(ssoCallback = recorder)
        recorder.await("onProfileSuccess")
        assertEquals("ann@example.com", recorder.profile?.email)
    }

    @Test
    fun preLiveClientSignsInThroughItsGateways() {
        // All three PreLive addresses are the same stub URL.
        val client = client(SSOConfig.PreLiveConfig(stub.url, stub.url, stub.url))
        register(client, "ann@example.com")
        assertEquals("ann@example.com", client.userAccountWorker.currentEmail)
    }

    @Test
    fun registrationRefusalsAndSignInFailureAfterSignUp() {
        // Ann now exists on this test's stub, and a second client reaches the same stub.
        signedIn()
        val again = Recorder()
        client().getInteractor<RegistrationInteractor>().startRegistrationAction("ann@example.com", null, "secret1", "Ann", ssoCallBack = again)
        assertEquals("onError EMAIL_REGISTERED", again.await("onError"))

        val badEmail = Recorder()
        // "ann" has no @ part, so it is not a valid email.
        client().getInteractor<RegistrationInteractor>().startRegistrationAction("ann", null, "secret1", "Ann", ssoCallBack = badEmail)
        assertEquals("onError INVALID_EMAIL", badEmail.await("onError"))

        // a blank app id passes the Builder but the token endpoint refuses the client
        val noAuth = Recorder()
        // " " is blank, so the stub's password grant answers invalid_client. The test expects that
        // to surface as REG_WITHOUT_AUTH.
        client(appId = " ").getInteractor<RegistrationInteractor>().startRegistrationAction("bob@example.com", null, "secret1", "Bob", ssoCallBack = noAuth)
        assertEquals("onError REG_WITHOUT_AUTH", noAuth.await("onError"))
    }

    @Test
    fun signInRefusalsAndSavedAccount() {
        val client = signedIn()
        val empty = Recorder()
        client.getInteractor<AuthorizationInteractor>().authorize("", "", ssoCallback = empty)
        // Both empty fields are reported at once, username first, without waiting for the stub.
        assertEquals(listOf("onError INVALID_USERNAME", "onError INVALID_PASSWORD"), empty.events)

        // The stub answers invalid_grant for a wrong password. The test expects
        // INVALID_CREDENTIALS.
        assertEquals("onError INVALID_CREDENTIALS", signIn(client, "ann@example.com", "wrong-pass").await("onError"))

        client.signOutTask(null)
        val saved = Recorder()
        // Only the email is passed. Success after sign-out shows that the saved account kept its
        // password.
        client.getInteractor<AuthorizationInteractor>().authorize(UserAccount("ann@example.com"), ssoCallback = saved)
        saved.await("onAuthSuccess")
        assertEquals("ann@example.com", client.userAccountWorker.currentEmail)
    }

    @Test
    fun profileNeedsSignInAndRefreshesExpiredToken() {
        val none = Recorder()
        client().getInteractor<ProfileInteractor>().getProfile(ssoCallback = none)
        // No one is signed in on this fresh client, so there is no token to send.
        assertEquals("onError INVALID_TOKEN", none.await("onError"))

        val client = signedIn()
        val oldToken = client.userAccountWorker.getAccessToken()
        // After this, bearer calls with Ann's old token get 401 expired_token. The profile call is
        // still expected to succeed, and the stored token to change, which shows a refresh
        // happened in between.
        stub.expireAccessToken("ann@example.com")
        val recorder = Recorder()
        client.getInteractor<ProfileInteractor>().getProfile(ssoCallback = recorder)
        recorder.await("onProfileSuccess")
        assertNotEquals(oldToken, client.userAccountWorker.getAccessToken())
    }

    @Test
    fun updateProfileStoresNameOnSavedAccount() {
        val client = signedIn()
        val recorder = Recorder()
        client.getInteractor<UpdateProfileInteractor>().executeUpdateProfile("Ann Lee", null, ssoCallBack = recorder)
        recorder.await("onUpdateSuccess")
        // The test checks the name on the server, then on the locally saved account.
        assertEquals("Ann Lee", stub.user("ann@example.com")?.name)
        client.getCurrentAccount(recorder)
        assertEquals("Ann Lee", recorder.account?.userName)
    }

    @Test
    fun accountJobsWithoutSignInReportInvalidToken() {
        val client = signedIn()
        client.signOutTask(null)
        val recorder = Recorder()
        client.getInteractor<UpdateProfileInteractor>().executeUpdateProfile("Ann Lee", null, ssoCallBack = recorder)
        client.getInteractor<ChangePhoneInteractor>().executeChangePhone("+12345678901",
            profileType = ProfileManager.ProfileType.CURRENT_ACTUAL_PROFILE, ssoCallBack = recorder)
        client.getInteractor<ChangePasswordInteractor>().executeChangePassword("secret1", "secret2", "secret2", ssoCallBack = recorder)
        client.getInteractor<CheckPasswordInteractor>().executeCheckPassword("secret1", ssoCallBack = recorder)
        // Each of the four jobs must call back synchronously with INVALID_TOKEN, since the list is
        // compared immediately.
        assertEquals(List(4) { "onError INVALID_TOKEN" }, recorder.events)
        // The list is cleared so the attribute checks start from an empty list.
        recorder.events.clear()
        client.getSaveAttributeTask("lang", "en", ACCESS_TYPE.PUBLIC, recorder).doIt()
        client.getAttributeTask("ann@example.com", "lang", recorder).doIt()
        client.getAttributeTask("ann@example.com", null, recorder).doIt()
        client.deleteAttributeTask("lang", recorder).doIt()
        // Attribute tasks report through the UserErrorTypes overload with a null message, which
        // gives "onError UNKNOWN null".
        assertEquals(List(4) { "onError UNKNOWN null" }, recorder.events)
    }

    @Test
    fun changePhone() {
        val client = signedIn()
        val recorder = Recorder()
        // "+12345678901" is "+" followed by 11 digits, which the stub's phone pattern accepts.
        client.getInteractor<ChangePhoneInteractor>().executeChangePhone("+12345678901",
            profileType = ProfileManager.ProfileType.CURRENT_ACTUAL_PROFILE, ssoCallBack = recorder)
        recorder.await("onChangePhoneSuccess +12345678901")
        assertEquals("+12345678901", stub.user("ann@example.com")?.phone)

        val invalid = Recorder()
        client.getInteractor<ChangePhoneInteractor>().executeChangePhone("12345",
            profileType = ProfileManager.ProfileType.CASHED_PROFILE, ssoCallBack = invalid)
        // "12345" is refused before any request: one synchronous INVALID_PHONE.
        assertEquals(listOf("onError INVALID_PHONE"), invalid.events)
    }

    @Test
    fun changePasswordSignsInAgainWithNewOne() {
        val client = signedIn()
        val recorder = Recorder()
        client.getInteractor<ChangePasswordInteractor>().executeChangePassword("secret1", "secret2", "secret2", ssoCallBack = recorder)
        recorder.await("onChangePassSuccess")
        // After the change, the password stored on the saved account is the new one.
        assertEquals("secret2", client.userAccountWorker.extractPassword(UserAccount("ann@example.com")))
        // "abc" has 3 characters, which the validator rejects. The stub also needs at least 6.
        assertFalse(client.getInteractor<ChangePasswordInteractor>().getPasswordValidator().isValidPassword("abc"))
        // The first result of a fresh sign-in with the new password must be success.
        assertEquals("onAuthSuccess", signIn(client, "ann@example.com", "secret2").await("on"))

        val mismatch = Recorder()
        client.getInteractor<ChangePasswordInteractor>().executeChangePassword("secret2", "secret3", "secret4", ssoCallBack = mismatch)
        // The new passwords differ, so the change is refused locally with no request.
        assertEquals(listOf("onError PASSWORD_MISMATCH"), mismatch.events)
        val tooShort = Recorder()
        client.getInteractor<ChangePasswordInteractor>().executeChangePassword("secret2", "abc", "abd", ssoCallBack = tooShort)
        // "abc" and "abd" are both too short and different. Only INVALID_NEW_PASS is expected, not
        // PASSWORD_MISMATCH.
        assertEquals(listOf("onError INVALID_NEW_PASS"), tooShort.events)
        val wrongOld = Recorder()
        client.getInteractor<ChangePasswordInteractor>().executeChangePassword("nope-nope", "secret3", "secret3", ssoCallBack = wrongOld)
        // The old password passes local checks, and the stub's check against the stored password
        // refuses it with wrong_password.
        assertEquals("onError WRONG_PASSWORD", wrongOld.await("onError"))
    }

    @Test
    fun checkPassword() {
        val client = signedIn()
        val right = Recorder()
        client.getInteractor<CheckPasswordInteractor>().executeCheckPassword("secret1", ssoCallBack = right)
        right.await("onCheckSuccess")
        val wrong = Recorder()
        client.getInteractor<CheckPasswordInteractor>().executeCheckPassword("secret9", ssoCallBack = wrong)
        assertEquals("onError WRONG_PASSWORD", wrong.await("onError"))
    }

    @Test
    fun refreshTokenGivesNewAccessToken() {
        val client = signedIn()
        val oldToken = client.userAccountWorker.getAccessToken()
        val recorder = Recorder()
        client.refreshToken(recorder)
        // The token is the text after the event-name prefix.
        val newToken = recorder.await("onNewToken").removePrefix("onNewToken ")
        assertNotEquals(oldToken, newToken)
        assertEquals(newToken, client.userAccountWorker.getAccessToken())

        val none = Recorder()
        client().refreshToken(none)
        // Ann is signed in on another client of this app, yet a new client's refreshToken is
        // expected to answer needToAuthorizeAction at once.
        assertEquals(listOf("needToAuthorizeAction"), none.events)
    }

    @Test
    fun fatalRefreshErrorSignsOut() {
        val client = signedIn()
        val recorder = Recorder()
        // The stub never issued this refresh token, so it answers expired_refresh_token. The test
        // expects the client to be signed out afterwards.
        RefreshTask(recorder, client, client.gatewayProvider.getApiGateway(GatewayProvider.Service.AUTHORIZATION),
            "unknown-refresh-token", "ann@example.com").doIt()
        recorder.await("needToAuthorizeAction")
        assertNull(client.userAccountWorker.currentEmail)
    }

    @Test
    fun currentTokenOnFreshClientLoadsSavedAccounts() {
        val first = signedIn()
        val token = first.userAccountWorker.getAccessToken()
        val second = client()
        // A new client has no accounts loaded yet.
        assertEquals(emptyList<UserAccount>(), second.userAccountWorker.getAllAccounts())
        val recorder = Recorder()
        second.getCurrentToken(recorder)
        // getCurrentToken on this new client is expected to load the saved account and return the
        // first client's token.
        assertEquals("onNewToken $token", recorder.await("onNewToken"))
        second.getCurrentAccount(recorder)
        assertEquals("ann@example.com", recorder.account?.email)
    }

    @Test
    fun visibleAccountsListOthersAndSignOutClearsCurrent() {
        val client = signedIn("ann@example.com")
        // Bob, registered last on the same client, becomes the current account.
        register(client, "bob@example.com")
        val recorder = Recorder()
        client.getApplicationVisibleAccounts(recorder)
        // Only Ann is listed: the current account (Bob) is left out.
        assertEquals(listOf("ann@example.com"), recorder.accounts.map { it.email })

        client.signOutTask(recorder)
        recorder.await("onSignOutSuccess")
        client.getCurrentAccount(recorder)
        // Sign-out clears both the current account and the stored access token.
        assertNull(recorder.account)
        assertNull(client.userAccountWorker.getAccessToken())
        val fresh = Recorder()
        client().getCurrentToken(fresh)
        // After sign-out, even a new client finds no account to give a token for.
        fresh.await("needToAuthorizeAction")
    }
}
