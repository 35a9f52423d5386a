/*
 * Declares the outcomes a profile request can report: a UserProfile on success, message-carrying
 * failures, and the inherited unauthorized, invalid-request and server-error handlers.
 */
package com.altadex.ssoauth2core.profile

import com.altadex.ssoauth2core.common.CoreBaseCallBack
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack
import com.altadex.ssoauth2core.common.UnAuthorizationCallBack
import com.altadex.ssoauth2core.dto.UserProfile

interface ProfileCallBack : CoreBaseCallBack, UnAuthorizationCallBack,
    CoreInvalidRequestCallBack, ServerInternalErrorCallBack {
    fun success(profile: UserProfile)
    fun insufficientScope(message: String)
    fun invalidUser(message: String)
    /**
     * Redeclared here without a body, so every implementer must supply it.
     */
    override fun invalidToken(message: String)
}
