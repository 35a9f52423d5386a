/*
 * Funnels the error outcomes into one onAuthorizationFailure(String) hook. Success, the email,
 * password, phone and username rejections, and invalidParameter are not handled here and fall to
 * subclasses.
 */
package com.altadex.ssoauth2core.authorization;

public abstract class SimpleAuthorizationCallBack implements AuthorizationCallBack {

    protected abstract void onAuthorizationFailure(String message);

    @Override
    public void unknownError() {
        // The two errors without a message pass their own method name as the failure text, so the
        // hook receives a fixed label instead of nothing.
        onAuthorizationFailure("unknownError");
    }

    @Override
    public void networkError() {
        onAuthorizationFailure("networkError");
    }

    @Override
    public void serverUnreachable(String msg) {
        onAuthorizationFailure(msg);
    }

    @Override
    public void serverError(String msg) {
        onAuthorizationFailure(msg);
    }

    @Override
    public void invalidUsernameOrPassword(String msg) {
        onAuthorizationFailure(msg);
    }

    @Override
    public void invalidRequest(String msg) {
        onAuthorizationFailure(msg);
    }

    @Override
    public void ipBlocked(String msg) {
        onAuthorizationFailure(msg);
    }
}
