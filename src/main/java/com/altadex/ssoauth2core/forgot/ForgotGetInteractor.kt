package com.altadex.ssoauth2core.forgot

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOForgotGetCallBack

/**
 * Starts a forgot-password lookup for a user; reqCode defaults to -1 and is returned in errors.
 */
interface ForgotGetInteractor : BaseInteractor {

     fun execute(user: String, reqCode: Int = -1, ssoCallback: SSOForgotGetCallBack)
}
