/*
 * Tests saving, reading and deleting user attributes through the client's tasks. run calls doIt on
 * a task built around a fresh Recorder and waits for the named event. saveTwo stores a PUBLIC lang
 * and a PRIVATE pin, and keys lists the attribute keys for the given account, or for the current
 * one when email is null.
 */
package com.altadex.ssoauth2core

import com.altadex.ssoauth2core.common.SSOTask
import com.altadex.ssoauth2core.userAttributes.ACCESS_TYPE
import org.junit.Assert.assertEquals
import org.junit.Test

class AttributesTest : SSOTestBase() {

    private fun run(event: String, task: (Recorder) -> SSOTask) = Recorder().apply { task(this).doIt(); await(event) }

    private fun keys(client: SSOClient, email: String? = null) =
        run("onAttributeResult") { client.getAttributeTask(email, null, it) }.attributes.map { it.key }

    private fun saveTwo(client: SSOClient) {
        run("onUpdateSuccess") { client.getSaveAttributeTask("lang", "en", ACCESS_TYPE.PUBLIC, it) }
        run("onUpdateSuccess") { client.getSaveAttributeTask("pin", "1234", ACCESS_TYPE.PRIVATE, it) }
    }

    @Test
    fun savesReadsAndDeletesAttributes() {
        val client = signedIn()
        saveTwo(client)
        val one = run("onAttributeResult") { client.getAttributeTask(null, "lang", it) }.attributes.single()
        assertEquals(listOf("lang", "en", ACCESS_TYPE.PUBLIC), listOf(one.key, one.value, one.accessType))
        // A null key returns every attribute of the current user, here lang then pin.
        assertEquals(listOf("lang", "pin"), keys(client))

        run("onUpdateSuccess") { client.deleteAttributeTask("lang", it) }
        assertEquals(listOf("pin"), keys(client))
    }

    @Test
    fun readsAnotherSavedAccountsPublicAttributes() {
        val client = signedIn("ann@example.com")
        saveTwo(client)
        register(client, "bob@example.com")
        // With bob registered on the same client, reading ann's attributes by email shows only the
        // PUBLIC key.
        assertEquals(listOf("lang"), keys(client, "ann@example.com"))
    }

    @Test
    fun emptyKeyOrValueIsRefusedWithoutRequest() {
        val client = signedIn()
        val recorder = Recorder()
        client.getSaveAttributeTask("", "en", ACCESS_TYPE.PUBLIC, recorder).doIt()
        client.getSaveAttributeTask("lang", "", ACCESS_TYPE.PUBLIC, recorder).doIt()
        client.deleteAttributeTask("", recorder).doIt()
        // Each refusal is recorded at once, with no await, and carries the default UNKNOWN type
        // and a message naming the empty field.
        assertEquals(listOf("onError UNKNOWN Key is empty", "onError UNKNOWN Value is empty", "onError UNKNOWN Key is empty"),
            recorder.events)
    }
}
