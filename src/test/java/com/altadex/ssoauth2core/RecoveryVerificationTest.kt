/*
 * Runs password recovery and contact verification end to end against the SSOTestBase server,
 * taking each sent code from stub.lastCode. Recorder events are space-separated strings, so the
 * vid is field 2 of onSendCodeSuccess and the forgot token is field 1 of onConfirmSuccess. Cases
 * whose events are checked right away are refused locally before any request. Cases that await are
 * answered by the server.
 */
package com.altadex.ssoauth2core

import com.altadex.ssoauth2core.forgot.ForgotGetInteractor
import com.altadex.ssoauth2core.forgot.ForgotRecoverInteractor
import com.altadex.ssoauth2core.forgot.ForgotVerifyInteractor
import com.altadex.ssoauth2core.profile.ProfileInteractor
import com.altadex.ssoauth2core.verification.VerificationInteractor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RecoveryVerificationTest : SSOTestBase() {

    /**
     * Always differs from the given code: 000000 gives 111111, and anything else gives 000000.
     */
    private fun wrongCode(code: String) = if (code == "000000") "111111" else "000000"

    @Test
    fun recoversForgottenPassword() {
        val client = signedIn()
        val get = Recorder()
        // For this user, the lookup answers with onEmailSuccess and the email address only.
        client.getInteractor<ForgotGetInteractor>().execute("ann@example.com", ssoCallback = get)
        get.await("onEmailSuccess ann@example.com")

        val verify = Recorder()
        val forgotVerify = client.getInteractor<ForgotVerifyInteractor>()
        forgotVerify.executeSendRequest("ann@example.com", client.appId, "en", ssoCallback = verify)
        val vid = verify.await("onSendCodeSuccess").split(" ")[2]
        // Uses the code the server last sent to this email; the forgot token comes back with
        // onConfirmSuccess.
        forgotVerify.executeConfirmRequest(stub.lastCode("ann@example.com")!!, vid, ssoCallback = verify)
        val forgotToken = verify.await("onConfirmSuccess").split(" ")[1]

        val recover = Recorder()
        // Both entries match and pass the password rule.
        client.getInteractor<ForgotRecoverInteractor>().executePasswordRecover("newpass1", "newpass1", forgotToken, ssoCallBack = recover)
        recover.await("onRecoverSuccess")
        // The new password signs in, while the old one fails below with INVALID_CREDENTIALS.
        assertEquals("onAuthSuccess", signIn(client, "ann@example.com", "newpass1").await("on"))
        assertEquals("onError INVALID_CREDENTIALS", signIn(client, "ann@example.com", "secret1").await("on"))
    }

    @Test
    fun forgotGetFindsUserByPhoneAndRefusesUnknownUsers() {
        val client = client()
        // Registered with a phone, so a lookup by that number returns both the email and the
        // phone.
        register(client, "ann@example.com", phone = "+12345678901")
        val byPhone = Recorder()
        client.getInteractor<ForgotGetInteractor>().execute("+12345678901", ssoCallback = byPhone)
        byPhone.await("onEmailAndPhoneSuccess ann@example.com +12345678901")

        val invalid = Recorder()
        client.getInteractor<ForgotGetInteractor>().execute("not a user", ssoCallback = invalid)
        // Input that is neither an email nor a phone is refused at once, while a well-formed
        // unknown email is refused by the server.
        assertEquals(listOf("onError INVALID_USER"), invalid.events)
        val unknown = Recorder()
        client.getInteractor<ForgotGetInteractor>().execute("nobody@example.com", ssoCallback = unknown)
        assertEquals("onError INVALID_USER", unknown.await("onError"))
    }

    @Test
    fun forgotVerifyAndRecoverRefuseBadInput() {
        val client = signedIn()
        val forgotVerify = client.getInteractor<ForgotVerifyInteractor>()
        val emptyUser = Recorder()
        forgotVerify.executeSendRequest("", client.appId, "en", ssoCallback = emptyUser)
        // An empty user is refused locally, with no request sent.
        assertEquals(listOf("onError INVALID_PARAMS"), emptyUser.events)
        val unknownUser = Recorder()
        forgotVerify.executeSendRequest("nobody@example.com", client.appId, "en", ssoCallback = unknownUser)
        assertEquals("onError INVALID_USER", unknownUser.await("onError"))
        val badConfirm = Recorder()
        forgotVerify.executeConfirmRequest("12", "", ssoCallback = badConfirm)
        // Both local checks report, in order: the empty vid, then the two-digit code.
        assertEquals(listOf("onError INVALID_PARAMS", "onError INVALID_CODE"), badConfirm.events)
        val unknownVid = Recorder()
        forgotVerify.executeConfirmRequest("123456", "no-such-vid", ssoCallback = unknownVid)
        // A well-formed code with an unknown vid passes the local checks and is refused by the
        // server.
        assertEquals("onError INVALID_CODE", unknownVid.await("onError"))

        val recover = client.getInteractor<ForgotRecoverInteractor>()
        // Each case breaks one local rule and yields exactly one error: a three-character
        // password, unequal entries, and an empty forgot token.
        listOf(Triple("abc", "abc", "token") to "onError INVALID_PASSWORD",
            Triple("newpass1", "newpass2", "token") to "onError PASSWORD_MISMATCH",
            Triple("newpass1", "newpass1", "") to "onError INVALID_TOKEN").forEach { (input, error) ->
            val recorder = Recorder()
            recover.executePasswordRecover(input.first, input.second, input.third, ssoCallBack = recorder)
            assertEquals(listOf(error), recorder.events)
        }
    }

    @Test
    fun verifiesEmailOfSignedInUser() {
        val client = signedIn()
        val verification = client.getInteractor<VerificationInteractor>()
        val recorder = Recorder()
        verification.executeSendRequest("email", "en", ssoCallback = recorder)
        val vid = recorder.await("onSendCodeSuccess").split(" ")[2]
        verification.executeConfirmRequest(stub.lastCode("ann@example.com")!!, vid, ssoCallback = recorder)
        recorder.await("onConfirmSuccess")
        // The cached profile already shows the flag after confirmation, before any fresh profile
        // is fetched.
        assertTrue(client.profileManager.profileCache.userProfile!!.emailVerified)
        client.getInteractor<ProfileInteractor>().getProfile(ssoCallback = recorder)
        // The profile fetched again from the server agrees with the cached flag.
        recorder.await("onProfileSuccess")
        assertTrue(recorder.profile!!.emailVerified)

        val again = Recorder()
        verification.executeSendRequest("email", "en", ssoCallback = again)
        // A second send for the verified email is refused as VERIFIED_EMAIL.
        assertEquals("onError VERIFIED_EMAIL", again.await("onError"))
    }

    @Test
    fun phoneVerificationRefusesWrongCodeAndEarlyResend() {
        val client = client()
        register(client, "ann@example.com", phone = "+12345678901")
        val verification = client.getInteractor<VerificationInteractor>()
        val sent = Recorder()
        verification.executeSendRequest("phone", "en", ssoCallback = sent)
        val vid = sent.await("onSendCodeSuccess").split(" ")[2]
        val code = stub.lastCode("+12345678901")!!

        val wrong = Recorder()
        // A wrong code does not spend the vid, because the right code still confirms it below.
        verification.executeConfirmRequest(wrongCode(code), vid, ssoCallback = wrong)
        assertEquals("onError INVALID_CODE", wrong.await("onError"))
        val early = Recorder()
        verification.executeSendRequest("phone", "en", ssoCallback = early)
        // An immediate resend is refused as abuse; the number after the event name is the wait
        // time, which is expected to be positive.
        assertTrue(early.await("verificationAbuse").removePrefix("verificationAbuse ").toInt() > 0)

        val right = Recorder()
        verification.executeConfirmRequest(code, vid, ssoCallback = right)
        right.await("onConfirmSuccess")
        // Checks the server's user record, not the client's profile cache.
        assertTrue(stub.user("ann@example.com")!!.phoneVerified)
    }
}
