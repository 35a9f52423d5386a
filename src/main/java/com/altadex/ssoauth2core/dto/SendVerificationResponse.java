package com.altadex.ssoauth2core.dto;

import com.google.gson.annotations.SerializedName;

public class SendVerificationResponse {

    /**
     * The JSON "vid" value is exposed through getData().
     */
    @SerializedName("vid")
    private String data;

    /**
     * These are the same wire keys as ForgotSendResponse. waitTime is 0 when absent.
     */
    @SerializedName("waitTime")
    private int mResendTime;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getResendTime() {
        return mResendTime;
    }

    public void setResendTime(int resendTime) {
        mResendTime = resendTime;
    }
}
