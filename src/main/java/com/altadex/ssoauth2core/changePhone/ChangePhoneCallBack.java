/*
 * Reports a phone change: onSuccess carries a message, invalidPhone and invalidUser reject it, and
 * token problems arrive through the inherited invalidToken and refreshTokenError methods.
 */
package com.altadex.ssoauth2core.changePhone;

import com.altadex.ssoauth2core.common.CoreBaseCallBack;
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack;
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack;
import com.altadex.ssoauth2core.common.UnAuthorizationCallBack;

public interface ChangePhoneCallBack extends CoreBaseCallBack, ServerInternalErrorCallBack, CoreInvalidRequestCallBack,
        UnAuthorizationCallBack {

    void onSuccess(String message);
    void invalidPhone(String message);
    void invalidUser(String message);
}
