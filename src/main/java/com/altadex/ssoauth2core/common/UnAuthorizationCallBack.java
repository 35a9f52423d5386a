/*
 * Shared token failures: invalidToken with a message, refreshTokenError without one.
 */
package com.altadex.ssoauth2core.common;

public interface UnAuthorizationCallBack {
    void invalidToken(String message);
    void refreshTokenError();
}
