/*
 * Collects every outcome an authorization can report: one success method and six rejection methods
 * that each carry a message, plus the server-error and invalid-request methods inherited from the
 * common callback interfaces.
 */
package com.altadex.ssoauth2core.authorization;

import com.altadex.ssoauth2core.common.CoreBaseCallBack;
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack;
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack;

public interface AuthorizationCallBack extends CoreBaseCallBack, ServerInternalErrorCallBack, CoreInvalidRequestCallBack {
    void success();
    void invalidEmail(String message);
    void invalidPassword(String message);
    void invalidPhone(String message);
    void invalidUsernameOrPassword(String message);
    void invalidUsername(String message);
    void ipBlocked(String message);
}
