/*
 * Callback that signals a completed account recovery and reports errors through onError.
 */
package com.altadex.ssoauth2core.common

interface SSOForgotRecoverCallBack : SSOErrorCallback {
    fun onRecoverSuccess()
}
