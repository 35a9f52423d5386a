/*
 * Gson maps the JSON key "up" onto the forgot token, so the annotation, not the field name, must
 * match the server's key.
 */
package com.altadex.ssoauth2core.dto;

import com.google.gson.annotations.SerializedName;

public class ForgotConfirmResponse {

    @SerializedName("up")
    private String mForgotToken;

    public String getForgotToken() {
        return mForgotToken;
    }

    public void setForgotToken(String forgotToken) {
        mForgotToken = forgotToken;
    }
}
