package com.altadex.ssoauth2core.forgot

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOVerificationCallBack

/**
 * ForgotVerifyInteractor define two method that used for SendRequest and ConfirmRequest in ForgotPass Feature
 */
interface ForgotVerifyInteractor : BaseInteractor {
    /**
     * The -1 default stands for "no request code" and is passed back unchanged in every error
     * callback.
     */
    fun executeSendRequest(user: String,client: String,lang:String, reqCode: Int = -1, ssoCallback: SSOVerificationCallBack)
    fun executeConfirmRequest(code: String, vid: String, reqCode: Int = -1, ssoCallback: SSOVerificationCallBack)
}
