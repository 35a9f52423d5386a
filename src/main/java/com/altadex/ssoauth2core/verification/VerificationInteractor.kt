package com.altadex.ssoauth2core.verification

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOVerificationCallBack

/**
 * Verifies the signed-in user's email or phone: send a code, then confirm it.
 */
interface VerificationInteractor : BaseInteractor {
    /**
     * @param type "email" or "phone", what the code is sent to
     */
    fun executeSendRequest(type: String, lang: String, reqCode: Int = -1, ssoCallback: SSOVerificationCallBack)

    /**
     * The vid is the one returned by onSendCodeSuccess.
     */
    fun executeConfirmRequest(code: String, vid: String, reqCode: Int = -1, ssoCallback: SSOVerificationCallBack)
}
