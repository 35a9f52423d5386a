/*
 * Folds unknownError and invalidRequest into unAuthorized, discarding any message, and reroutes
 * serverError to serverUnreachable with the same message.
 */
package com.altadex.ssoauth2core.authorization;

public abstract class TokenShortCallBack implements TokenCallBack {
    @Override
    public void unknownError() {
        unAuthorized();
    }

    @Override
    public void invalidRequest(String message) {
        unAuthorized();
    }

    @Override
    public void serverError(String message) {
        serverUnreachable(message);
    }
}
