/*
 * Gives empty bodies to unknownError, invalidUser, insufficientScope, invalidToken and
 * invalidRequest, so those outcomes are silently ignored unless a subclass overrides them.
 */
package com.altadex.ssoauth2core.profile;

public abstract class ProfileShortCallBack implements ProfileCallBack {
    @Override
    public void unknownError() {

    }

    public void invalidUser(String message){

    }
    public void insufficientScope(String message){

    }
    public void invalidToken(String message) {

    }

    @Override
    public void invalidRequest(String message) {

    }
}
