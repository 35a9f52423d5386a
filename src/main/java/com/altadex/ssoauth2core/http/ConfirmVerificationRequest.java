package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

public class ConfirmVerificationRequest extends BaseHTTPRequest<Void, ConfirmVerificationRequest.ConfirmVerification> {

    @Override
    protected Call<Void> createCall() {
        // The stored data value is passed first and the code second. The gateway depends on this
        // order.
        return mGateway.requestOfConfirmVerification(getParams().mData, getParams().code);
    }

    public static class ConfirmVerification {

        private String mData;
        private String code;

        public ConfirmVerification(String data, String code) {
            mData = data;
            this.code = code;
        }
    }
}
