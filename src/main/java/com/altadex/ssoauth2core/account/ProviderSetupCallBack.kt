package com.altadex.ssoauth2core.account

/**
 * Callback notified when the provider setup is finished.
 */
interface ProviderSetupCallBack {
    fun setupFinished()
}
