/*
 * Declares authorization from a UserAccount or from a username and password, with outcomes
 * reported to an AuthorizationCallBack.
 */
package com.altadex.ssoauth2core.authorization;

import com.altadex.ssoauth2core.dto.UserAccount;

public interface Authorization {
    void authorize(UserAccount userAccount, AuthorizationCallBack callBack);
    void authorize(String username, String password, AuthorizationCallBack callBack);
}
