/*
 * Callback pair reporting whether an account update succeeded or failed, with no payload.
 */
package com.altadex.ssoauth2core.account;

public interface SaveAccountCallBack {
    void onUpdateAccountSuccess();
    void onUpdateAccountError();
}
