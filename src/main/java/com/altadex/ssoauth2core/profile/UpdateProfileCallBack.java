/*
 * Reports a profile update: onSuccess with no data, or nameAndSurnameNotExist with a message, plus
 * the common server, request and token-failure outcomes.
 */
package com.altadex.ssoauth2core.profile;

import com.altadex.ssoauth2core.common.CoreBaseCallBack;
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack;
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack;
import com.altadex.ssoauth2core.common.UnAuthorizationCallBack;

public interface UpdateProfileCallBack extends CoreBaseCallBack, ServerInternalErrorCallBack, CoreInvalidRequestCallBack, UnAuthorizationCallBack {
    void onSuccess();
    void nameAndSurnameNotExist(String message);
}
