/*
 * Callback pair marking when a request's progress begins and when it ends.
 */
package com.altadex.ssoauth2core.common

interface SSOProgressCallback {
    fun startProgress()
    fun endProgress()
}
