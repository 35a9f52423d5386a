/*
 * Checks that a complete Builder yields a client with the configured app name. It also checks that
 * build throws IllegalArgumentException when the context, app id, app name or config is left out,
 * or when the app id is empty.
 */
package com.altadex.ssoauth2core

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class BuildClientTest : SSOTestBase() {

    @Test
    fun buildsClientAndRefusesMissingParts() {
        val config = stub.developmentConfig()
        // TestApp is the app name that client(config) sets.
        assertEquals("TestApp", client(config).appName)

        val missing = listOf(
            SSOClient.Builder().setAppId("id").setAppName("name").setSSOConfig(config),
            SSOClient.Builder().setContext(app).setAppName("name").setSSOConfig(config),
            SSOClient.Builder().setContext(app).setAppId("").setAppName("name").setSSOConfig(config),
            SSOClient.Builder().setContext(app).setAppId("id").setSSOConfig(config),
            SSOClient.Builder().setContext(app).setAppId("id").setAppName("name"))
        missing.forEach { builder -> assertThrows(IllegalArgumentException::class.java) { builder.build() } }
    }
}
