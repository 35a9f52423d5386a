/*
 * Receives a token request's result: success carries the token, unAuthorized reports refusal
 * without a message, plus the inherited common errors.
 */
package com.altadex.ssoauth2core.authorization;

import com.altadex.ssoauth2core.common.CoreBaseCallBack;
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack;
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack;

public interface TokenCallBack extends CoreBaseCallBack, ServerInternalErrorCallBack, CoreInvalidRequestCallBack {
    void success(String token);
    void unAuthorized();
}
