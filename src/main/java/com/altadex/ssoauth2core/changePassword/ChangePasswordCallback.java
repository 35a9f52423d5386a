/*
 * Reports a password change result: onSuccess takes no data, five rejection methods each carry a
 * message, and server-error and invalid-request outcomes come from the common interfaces.
 */
package com.altadex.ssoauth2core.changePassword;

import com.altadex.ssoauth2core.common.CoreBaseCallBack;
import com.altadex.ssoauth2core.common.CoreInvalidRequestCallBack;
import com.altadex.ssoauth2core.common.ServerInternalErrorCallBack;

public interface ChangePasswordCallback extends CoreBaseCallBack, CoreInvalidRequestCallBack, ServerInternalErrorCallBack {
    void invalidOldPassword(String message);
    void invalidNewPassword(String message);
    void passwordNotMismatched(String message);
    void incorectOldPassword(String message);
    void invalidUser(String message);

    void onSuccess();
}
