/*
 * Callback that signals a successful attribute update and reports errors through onError.
 */
package com.altadex.ssoauth2core.common

interface SSOUpdateAttributeCallBack : SSOErrorCallback {
    fun onUpdateSuccess()
}
