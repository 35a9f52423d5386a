package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

/**
 * Request to recover a forgotten password
 */
public class ForgotRecoverRequest extends BaseHTTPRequest<Void, ForgotRecoverRequest.ForgotRecover> {
    @Override
    protected Call<Void> createCall() {
        // The order is the forgot token, then both password entries. They are sent as given, with no local
        // equality check.
        return mGateway.requestOfRecoverForgot(getParams().mForgotToken, getParams().mPass1, getParams().mPass2);
    }

    public static class ForgotRecover {

        private String mForgotToken;
        private String mPass1;
        private String mPass2;

        public ForgotRecover(String forgotToken, String pass1, String pass2) {
            mForgotToken = forgotToken;
            mPass1 = pass1;
            mPass2 = pass2;
        }
    }
}
