/*
 * Contract for a task exposing doIt, cancel and an inProgress query.
 */
package com.altadex.ssoauth2core.common

interface SSOTask {

    fun doIt(): SSOTask

    fun cancel()

    fun inProgress(): Boolean
}
