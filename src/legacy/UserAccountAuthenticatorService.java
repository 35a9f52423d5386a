/*
 * Android service that builds one authenticator when created and returns that authenticator's
 * binder to every client that binds.
 */
package com.altadex.ssoauth2core.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class UserAccountAuthenticatorService extends Service {
    private UserAccountAuthenticator mUserAccountAuthenticator;

    @Override
    public void onCreate() {
        super.onCreate();
        mUserAccountAuthenticator = new UserAccountAuthenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // onCreate runs before onBind, so the authenticator field is already set here.
        return mUserAccountAuthenticator.getIBinder();
    }
}
