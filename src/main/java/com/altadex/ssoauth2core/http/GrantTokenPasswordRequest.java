/*
 * OAuth2 resource-owner password grant: it sends the client id, username and password and expects
 * a GrantTokenResponse.
 */
package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.dto.GrantTokenResponse;
import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

public class GrantTokenPasswordRequest extends BaseHTTPRequest<GrantTokenResponse, GrantTokenPasswordRequest.GrantToken> {

    @Override
    protected Call<GrantTokenResponse> createCall() {
        // The grant type "password" and the scope "profile" are fixed here, so only the client id,
        // email and password vary between calls.
        return mGateway.requestOfGrantToken(getParams().mClientId, "password", "profile", getParams().mEmail, getParams().mPassword);
    }

    public static class GrantToken {

        private String mClientId;
        private String mEmail;
        private String mPassword;

        public GrantToken(String clientId, String email, String password) {
            mClientId = clientId;
            mEmail = email;
            mPassword = password;
        }
    }
}
