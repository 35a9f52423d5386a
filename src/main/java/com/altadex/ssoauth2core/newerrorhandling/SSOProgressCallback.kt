package com.altadex.ssoauth2core.newerrorhandling

/**
 * Progress hooks: startProgress when a request begins, endProgress when it ends.
 */
interface SSOProgressCallback {
    /**
     * This method called when Need to progress to show messages to user.
     */
    fun startProgress()

    /**
     * This method called when request end and need to disable progress-dialog.
     */
    fun endProgress()
}
