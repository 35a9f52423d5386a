package com.altadex.ssoauth2core.tasks

interface SignOutCallback {
    /**
     * The current account is signed out and its token cleared.
     */
    fun onSignOutSuccess()
}
