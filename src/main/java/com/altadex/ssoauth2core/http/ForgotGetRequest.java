/*
 * Forgot-password lookup request that sends only the user identifier, which is passed to the
 * gateway without change.
 */
package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.dto.ForgotGetResponse;
import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

public class ForgotGetRequest extends BaseHTTPRequest<ForgotGetResponse, ForgotGetRequest.ForgotGet> {


    @Override
    protected Call<ForgotGetResponse> createCall() {
        return mGateway.requestOfGetForgot(getParams().user);
    }

    /**
     * Forgot Get object
     */
    public static class ForgotGet {

        private String user;

        public ForgotGet(String user) {
            this.user = user;
        }
    }
}
