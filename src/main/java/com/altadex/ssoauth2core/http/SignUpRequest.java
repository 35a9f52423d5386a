/*
 * Sign-up request that picks between two gateway methods depending on whether a mobile number was
 * given, and expects no response body.
 */
package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

public class SignUpRequest extends BaseHTTPRequest<Void, SignUpRequest.SignUp> {


    @Override
    protected Call<Void> createCall() {
        // A null mobile selects the no-phone endpoint, which sends only the email and password, so
        // the name is dropped too. An empty string is not null and goes to the full endpoint.
        if (getParams().mMobile == null) {
            return mGateway.requestOfSignUpNoPhone(getParams().mEmail, getParams().mPassword);
        }
        // Argument order is email, mobile, password, name.
        return mGateway.requestOfSignUp(getParams().mEmail, getParams().mMobile, getParams().mPassword, getParams().mName);
    }

    public static class SignUp {

        private String mEmail;
        private String mMobile;
        private String mPassword;
        private String mName;

        public SignUp(String email, String mobile, String password, String name) {
            mEmail = email;
            mMobile = mobile;
            mPassword = password;
            mName = name;
        }

    }
}
