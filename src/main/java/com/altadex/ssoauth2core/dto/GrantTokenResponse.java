package com.altadex.ssoauth2core.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Token endpoint response, for both the password and the refresh token grants
 */
public class GrantTokenResponse {
    @SerializedName("access_token")
    private String accessToken;

    @SerializedName("refresh_token")
    private String refreshToken;

    @SerializedName("uid")
    private String uid;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getUid() {
        return uid;
    }
}
