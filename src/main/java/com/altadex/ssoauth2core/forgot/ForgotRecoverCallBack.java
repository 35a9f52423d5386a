/*
 * Reports a forgot-password recovery step: three results without a message (onSuccess,
 * onUpdateSucess, onUpdateError) and five rejections that each carry a message, on top of the
 * common server-error and invalid-request outcomes.
 */
package com.altadex.ssoauth2core.forgot;

import com.altadex.ssoauth2core.common.CoreBaseCallBack;
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack;
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack;

public interface ForgotRecoverCallBack extends CoreBaseCallBack, ServerInternalErrorCallBack,
        CoreInvalidRequestCallBack {
    void onSuccess();
    void onUpdateSucess();
    void onUpdateError();

    void invalidPassword(String message);
    void passwordMismatched(String message);
    void verificationAbuse(String message);
    void invalidUser(String message);
    void invalidFotgotToken(String message);
}
