/*
 * Confirms a forgot-password code: it sends the vid and code and expects a ForgotConfirmResponse
 * carrying the forgot token.
 */
package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.dto.ForgotConfirmResponse;
import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

public class ForgotConfirmRequest extends BaseHTTPRequest<ForgotConfirmResponse, ForgotConfirmRequest.ForgotConfirm> {

    @Override
    protected Call<ForgotConfirmResponse> createCall() {
        // The vid comes first and the code second, matching the gateway method's parameters.
        return mGateway.requestOfConfirmForgot(getParams().mVid, getParams().mCode);
    }

    public static class ForgotConfirm {

        private String mVid;
        private String mCode;

        public ForgotConfirm(String vid, String code) {
            mVid = vid;
            mCode = code;
        }
    }
}
