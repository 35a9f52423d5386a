/*
 * A Robolectric test that runs one user through registration, sign-in and a profile read, printing
 * each callback's outcome. Each call gets its own Printer, and every outcome goes through finish,
 * which sets the shared done flag. waitForAnswer pumps the main looper until that flag is set and
 * then clears it. Because one flag tracks all answers, each call has to be followed by
 * waitForAnswer before the next call starts.
 */
package example

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.account.AccountSynchronizeService
import com.altadex.ssoauth2core.authorization.AuthorizationInteractor
import com.altadex.ssoauth2core.common.SSOAuthorizationCallBack
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOProfileCallBack
import com.altadex.ssoauth2core.common.SSORegistrationCallBack
import com.altadex.ssoauth2core.dto.UserProfile
import com.altadex.ssoauth2core.profile.ProfileInteractor
import com.altadex.ssoauth2core.registration.RegistrationInteractor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import signin.SignInServiceStub

/**
 * The host app's part: start the sign-in service stand-in, bind the account service as Android
 * would from the manifest, build the client, then register, sign in and read the profile.
 */
@RunWith(RobolectricTestRunner::class)
class SignInExample {
    /**
     * Shared by all Printer instances; set by finish and cleared by waitForAnswer.
     */
    private var done = false

    /**
     * Progress events are ignored, and an error also calls finish, so a failed step ends the wait
     * and the test moves on to the next call.
     */
    private inner class Printer : SSORegistrationCallBack, SSOAuthorizationCallBack, SSOProfileCallBack {
        override fun startProgress() {}
        override fun endProgress() {}
        override fun onError(error: SSOError, message: String?, reqCode: Int) = finish("error: $error $message")
        override fun onRegistrationSuccess(email: String, phone: String?, name: String?) = finish("registered: $email, phone $phone, name $name")
        override fun onAuthSuccess() = finish("signed in")
        override fun onProfileSuccess(profile: UserProfile) = finish("profile: email ${profile.email}, name ${profile.name}, " +
            "email verified ${profile.emailVerified}, phone verified ${profile.phoneVerified}")
    }

    private fun finish(line: String) {
        println(line)
        done = true
    }

    /**
     * There is no timeout: it returns only after a callback has called finish, running queued
     * main-looper work every 10 ms until then.
     */
    private fun waitForAnswer() {
        while (!done) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        done = false
    }

    @Test
    fun registerSignInAndReadProfile() = SignInServiceStub().use { service ->
        val app = RuntimeEnvironment.getApplication()
        // Registering the returned binder under the service's component makes the client's bind
        // reach this instance.
        val accounts = Robolectric.buildService(AccountSynchronizeService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, AccountSynchronizeService::class.java), accounts.onBind(Intent()))

        val client = SSOClient.Builder().setContext(app).setAppId("example-app").setAppName("Example")
            .setSSOConfig(service.developmentConfig()).build()

        client.getInteractor<RegistrationInteractor>()
            .startRegistrationAction("jane@example.com", "+12345678901", "secret1", "Jane", ssoCallBack = Printer())
        waitForAnswer()
        client.getInteractor<AuthorizationInteractor>().authorize("jane@example.com", "secret1", ssoCallback = Printer())
        waitForAnswer()
        client.getInteractor<ProfileInteractor>().getProfile(ssoCallback = Printer())
        waitForAnswer()
    }
}
