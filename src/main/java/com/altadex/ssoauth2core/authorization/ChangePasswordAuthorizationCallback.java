/*
 * Maps the many AuthorizationCallBack outcomes onto three abstract hooks. Success goes to
 * onAuthorizationSuccess, and every rejection that carries a message goes to
 * onAuthorizationFailed(String). The two errors without a message go to onAuthorizationFailed().
 * Progress notifications are dropped, so a subclass only has to implement the three hooks.
 */
package com.altadex.ssoauth2core.authorization;

public abstract class ChangePasswordAuthorizationCallback implements AuthorizationCallBack {

    public abstract void onAuthorizationSuccess();

    public abstract void onAuthorizationFailed(String message);

    /**
     * Used for unknownError and networkError, which supply no message to forward.
     */
    public abstract void onAuthorizationFailed();

    @Override
    public void success() {
        onAuthorizationSuccess();
    }

    @Override
    public void invalidEmail(String msg) {
        onAuthorizationFailed(msg);
    }

    @Override
    public void invalidPassword(String msg) {
        onAuthorizationFailed(msg);
    }

    @Override
    public void invalidPhone(String msg) {
        onAuthorizationFailed(msg);
    }

    @Override
    public void invalidUsernameOrPassword(String msg) {
        onAuthorizationFailed(msg);
    }

    @Override
    public void invalidUsername(String msg) {
        onAuthorizationFailed(msg);
    }

    @Override
    public void ipBlocked(String msg) {
        onAuthorizationFailed(msg);
    }

    @Override
    public void unknownError() {
        onAuthorizationFailed();
    }

    @Override
    public void networkError() {
        onAuthorizationFailed();
    }

    @Override
    public void serverUnreachable(String msg) {
        onAuthorizationFailed(msg);
    }

    /**
     * Both progress hooks are no-ops, so a subclass that needs progress updates must override
     * them.
     */
    @Override
    public void startProgress() {
        //Ignored
    }

    @Override
    public void endProgress() {
        //Ignored
    }

    /**
     * invalidRequest, invalidParameter and serverError forward their message unchanged, as the
     * rejections above do.
     */
    @Override
    public void invalidRequest(String msg) {
        onAuthorizationFailed(msg);
    }

    @Override
    public void invalidParameter(String msg) {
        onAuthorizationFailed(msg);
    }

    @Override
    public void serverError(String msg) {
        onAuthorizationFailed(msg);
    }
}
