/*
 * Reports the verification step of the forgot flow. onSendSuccess gives an int resend interval and
 * a masked phone, onConfirmSuccess takes nothing, and each rejection carries a message, alongside
 * the common server-error and invalid-request outcomes.
 */
package com.altadex.ssoauth2core.forgot;

import com.altadex.ssoauth2core.common.CoreBaseCallBack;
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack;
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack;

public interface ForgotVerifyCallBack extends CoreBaseCallBack, ServerInternalErrorCallBack, CoreInvalidRequestCallBack {
    void onSendSuccess(int resentInterval, String maskedPhone);
    void onConfirmSuccess();
    void invalidUser(String message);
    void invalidClient(String message);
    void invalidCode(String message);
    void phoneNotVerified(String message);
    /**
     * The only rejection that also passes an int count alongside its message.
     */
    void verificationAbuse(String message,int count);
    void verificationExpired(String message);
    void resentNotAllowed(String message);
    void codeAttemptNotAllowed(String message);
}
