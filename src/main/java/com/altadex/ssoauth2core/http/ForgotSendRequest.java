/*
 * Starts a forgot-password flow by sending the user, client and language. It expects a
 * ForgotSendResponse whose vid and wait time drive the following steps.
 */
package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.dto.ForgotSendResponse;
import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

public class ForgotSendRequest extends BaseHTTPRequest<ForgotSendResponse, ForgotSendRequest.ForgotSend> {

    @Override
    protected Call<ForgotSendResponse> createCall() {
        // Argument order is user, client, lang; all three strings are passed as given.
        return mGateway.requestOfSendForgot(getParams().mUser, getParams().mClient, getParams().mLang);
    }

    public static class ForgotSend {

        private String mUser;
        private String mClient;
        private String mLang;

        public ForgotSend(String user, String client, String lang) {
            mUser = user;
            mClient = client;
            mLang = lang;
        }
    }
}
