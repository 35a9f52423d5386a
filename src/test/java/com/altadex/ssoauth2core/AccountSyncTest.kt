/*
 * Tests the account sharing around AccountSynchronizeService by sending it Messenger messages
 * built by message, with the request kind in arg1 and account JSON in the bundle under
 * ACCOUNT_JSON_KEY. Other apps' copies of the service are played by main-looper Handlers,
 * registered through Robolectric's package manager and bind shadows. A second client built with
 * client() plays a restarted app, whose getCurrentToken answer comes only after the saved and
 * shared accounts have been loaded.
 */
package com.altadex.ssoauth2core

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.Messenger
import com.altadex.ssoauth2core.account.AccountSynchronizeService
import com.altadex.ssoauth2core.account.AccountSynchronizeService.Companion.ACCOUNT_JSON_KEY
import com.altadex.ssoauth2core.dto.AccountData
import com.altadex.ssoauth2core.dto.AccountsWrapper
import com.altadex.ssoauth2core.dto.InternalSystemAccount
import com.altadex.ssoauth2core.dto.LoginAppItem
import com.altadex.ssoauth2core.misc.DataProvider
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AccountSyncTest : SSOTestBase() {

    private val eveJson = Gson().toJson(AccountsWrapper(mutableListOf(
        InternalSystemAccount("eve@example.com", "secret1", "Eve", AccountData(mutableSetOf(LoginAppItem("TestApp")))))))

    /**
     * The request kind goes into arg1, not what. A null json still puts the key in the bundle,
     * with a null value.
     */
    private fun message(what: Int, json: String? = null, replyTo: Messenger? = null) = Message.obtain().apply {
        arg1 = what
        data = Bundle().apply { putString(ACCOUNT_JSON_KEY, json) }
        this.replyTo = replyTo
    }

    /**
     * Sorted so that assertions ignore the order in which accounts were merged.
     */
    private fun emails(client: SSOClient) = client.userAccountWorker.getAllAccounts().map { it.email }.sorted()

    @Test
    fun accountsPushedByAnotherAppReachUserProvider() {
        val client = client()
        Messenger(syncService.onBind(Intent())).send(message(AccountSynchronizeService.UPDATE_LOCAL_INFO, eveJson))
        // Delivery is asynchronous, so this waits for any account to appear before the exact list
        // is checked.
        awaitValue("pushed account") { emails(client).takeIf { it.isNotEmpty() } }
        assertEquals(listOf("eve@example.com"), emails(client))
    }

    @Test
    fun serviceAnswersWithWhatItSaved() {
        signedIn()
        // Waits until the saved JSON holds the signed-in account, so the service has it to answer
        // with.
        awaitValue("saved accounts") { DataProvider(app).getSavedJson()?.takeIf { "ann@example.com" in it } }
        var answer: String? = null
        val replyTo = Messenger(Handler(Looper.getMainLooper()) { answer = it.data.getString(ACCOUNT_JSON_KEY); true })
        Messenger(syncService.onBind(Intent())).send(message(AccountSynchronizeService.REQUEST_TO_ONE_SERVICE_LOCAL_INFO, replyTo = replyTo))
        assertTrue(awaitValue("answer") { answer }.contains("ann@example.com"))
        // The service answers through replyTo without leaving any binding open.
        assertEquals(emptyList<Any>(), shadowOf(app).boundServiceConnections)
    }

    /** The host's part: Android finds the copies by the manifest's action and category. */
    private fun installCopies(vararg others: ComponentName) {
        // Every copy, this app's own included, gets the same action and category filter, so a
        // lookup by that filter finds them all.
        val filter = IntentFilter(AccountSynchronizeService.SYNC_SERVICE_ACTION).apply {
            addCategory(AccountSynchronizeService.SYNC_SERVICE_CATEGORY)
        }
        shadowOf(app.packageManager).apply {
            (others.toList() + ComponentName(app, AccountSynchronizeService::class.java))
                .forEach { addServiceIfNotPresent(it); addIntentFilterForService(it, filter) }
        }
    }

    @Test
    fun accountsAreSharedWithAndCollectedFromOtherAppsCopies() {
        val other = ComponentName("com.other.app", AccountSynchronizeService::class.java.name)
        installCopies(other)
        var pushedToOther: String? = null
        // Plays the other app's copy: it keeps whatever is pushed to it and answers a request with
        // eve's account.
        val otherCopy = Messenger(Handler(Looper.getMainLooper()) { msg ->
            when (msg.arg1) {
                AccountSynchronizeService.UPDATE_LOCAL_INFO -> pushedToOther = msg.data.getString(ACCOUNT_JSON_KEY)
                AccountSynchronizeService.REQUEST_TO_ONE_SERVICE_LOCAL_INFO -> msg.replyTo.send(message(0, eveJson))
            }
            true
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(other), other, otherCopy.binder)

        signedIn()
        assertTrue(awaitValue("push to the other app") { pushedToOther }.contains("ann@example.com"))

        val restarted = client()
        val recorder = Recorder()
        // A fresh client loads accounts before answering, so by the time onNewToken arrives the
        // accounts from the other copy are merged.
        restarted.getCurrentToken(recorder)
        recorder.await("onNewToken")
        assertEquals(listOf("ann@example.com", "eve@example.com"), emails(restarted))
    }

    @Test
    fun collectAnswersWhenAnotherCopyCannotBeBound() {
        val other = ComponentName("com.gone.app", AccountSynchronizeService::class.java.name)
        installCopies(other)
        // Binding this copy fails, yet loading still finishes and keeps only the local account.
        shadowOf(app).declareComponentUnbindable(other)
        signedIn()
        val restarted = client()
        val recorder = Recorder()
        restarted.getCurrentToken(recorder)
        recorder.await("onNewToken")
        assertEquals(listOf("ann@example.com"), emails(restarted))
    }
}
