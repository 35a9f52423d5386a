/*
 * Reports a forgot-password lookup: onEmailSuccess with one message, or onEmailAndPhoneSuccess
 * with both values, or else one of several rejections with a message.
 */
package com.altadex.ssoauth2core.forgot;

import com.altadex.ssoauth2core.common.CoreBaseCallBack;
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack;
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack;

public interface ForgotGetCallBack extends CoreBaseCallBack, ServerInternalErrorCallBack, CoreInvalidRequestCallBack {
    void onEmailSuccess(String message);
    void onEmailAndPhoneSuccess(String email,String phone);
    void invalidUsername(String message);
    void phoneNotVerified(String message);
    void invalidUser(String message);

    /**
     * Has the same signature as the inherited invalidParameter, so implementers write it only
     * once.
     */
    void invalidParameter(String message);
}
