/*
 * Gson-mapped contacts that a password reset can reach. hasOnlyEmail and hasEmailAndPhone treat
 * null and empty strings alike, so a response that carries only a phone makes both of them false.
 */
package com.altadex.ssoauth2core.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Forgot Get Response object: the masked contacts the code can be sent to
 */
public class ForgotGetResponse {
    @SerializedName("email")
    private String mEmail;

    @SerializedName("phone")
    private String mPhone;

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public boolean hasOnlyEmail() {
        return !isEmpty(mEmail) && isEmpty(mPhone);
    }

    public boolean hasEmailAndPhone() {
        return !isEmpty(mEmail) && !isEmpty(mPhone);
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
