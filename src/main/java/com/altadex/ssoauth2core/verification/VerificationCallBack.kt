/*
 * Declares the outcomes of sending and confirming a verification code, together with the inherited
 * unauthorized and server-error handlers.
 */
package com.altadex.ssoauth2core.verification

import com.altadex.ssoauth2core.common.CoreBaseCallBack
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack
import com.altadex.ssoauth2core.common.UnAuthorizationCallBack

interface VerificationCallBack :CoreBaseCallBack, UnAuthorizationCallBack,
    ServerInternalErrorCallBack {
    fun onSuccessSendCode(resendTime:Int, vid:String)
    fun onSuccessConfirm()
    /**
     * Every failure in this interface takes a nullable message, so implementers must cope with
     * missing text.
     */
    fun invalidCode(message: String?)
    fun invalidParameter(message: String?)
    fun emailAlreadyVerified(message: String?)
    fun phoneAlreadyVerified(message: String?)
    fun alreadyRegistered(message: String?)
    /**
     * This failure is the only one that carries timeLeft alongside its message.
     */
    fun verificationAbuse(message: String?, timeLeft:Int)
    fun resendNotAllowed(message: String?)
    fun codeAttemptNotAllowed(message: String?)
}
