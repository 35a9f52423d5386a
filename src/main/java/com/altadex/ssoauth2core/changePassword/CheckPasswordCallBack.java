/*
 * Reports a password check: onSuccess with no data, or invalidPassword or invalidUser with a
 * message, plus the common server-error and invalid-request outcomes.
 */
package com.altadex.ssoauth2core.changePassword;

import com.altadex.ssoauth2core.common.CoreBaseCallBack;
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack;
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack;

public interface CheckPasswordCallBack extends CoreBaseCallBack, CoreInvalidRequestCallBack, ServerInternalErrorCallBack {
    void invalidPassword(String message);
    void invalidUser(String message);

    void onSuccess();
}
