/*
 * Reports a new token string, or that authorization is needed.
 */
package com.altadex.ssoauth2core.tasks

interface TokenCallBack: UserError {
    fun onNewToken(newToken: String)
    fun needToAuthorizeAction()
}
