package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

public class ConfirmVerificationRequest extends BaseHTTPRequest<Void, ConfirmVerificationRequest.ConfirmVerification> {

    @Override
    protected Call<Void> createCall() {
        // The vid is passed first and the code second. The gateway depends on this
        // order.
        return mGateway.requestOfConfirmVerification(getParams().mVid, getParams().code);
    }

    public static class ConfirmVerification {

        private String mVid;
        private String code;

        public ConfirmVerification(String vid, String code) {
            mVid = vid;
            this.code = code;
        }
    }
}
