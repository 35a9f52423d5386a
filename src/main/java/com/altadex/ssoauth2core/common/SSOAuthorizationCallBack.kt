/*
 * Callback for authorization flows that reports success with no data and errors through onError.
 */
package com.altadex.ssoauth2core.common

interface SSOAuthorizationCallBack : SSOErrorCallback {
    fun onAuthSuccess()
}
