package com.altadex.ssoauth2core

import com.altadex.ssoauth2core.authorization.AuthorizationInteractor
import com.altadex.ssoauth2core.profile.ProfileInteractor
import org.junit.Assert.assertEquals
import org.junit.Test

class SessionJobsTest : SSOTestBase() {

    @Test
    fun signInFetchesProfileAndMakesAccountCurrent() {
        val client = client()
        register(client, "ann@example.com")
        client.signOutTask(null)
        signIn(client, "ann@example.com").await("onAuthSuccess")
        val recorder = Recorder()
        client.getCurrentAccount(recorder)
        assertEquals("ann@example.com", recorder.account?.email)
        client.getInteractor<ProfileInteractor>().getProfile(ssoCallback = recorder)
        recorder.await("onProfileSuccess")
        assertEquals("ann@example.com", recorder.profile?.email)
    }
}
