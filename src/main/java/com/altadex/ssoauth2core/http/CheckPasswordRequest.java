/*
 * Password-check request that sends a user id and password through the gateway and expects no
 * response body.
 */
package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

public class CheckPasswordRequest extends BaseHTTPRequest<Void, CheckPasswordRequest.CheckPassword> {


    @Override
    protected Call<Void> createCall() {
        // Arguments go as uid, then password, matching the gateway method's order.
        return mGateway.requestOfCheckPassword(getParams().mUid, getParams().mPassword);
    }

    public static class CheckPassword {

        private String mUid;
        private String mPassword;

        public CheckPassword(String uid, String password) {
            mUid = uid;
            mPassword = password;
        }
    }
}
