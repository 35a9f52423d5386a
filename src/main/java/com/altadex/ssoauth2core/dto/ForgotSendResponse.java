/*
 * Gson-mapped reply to a forgot-password send, holding a vid string and a resend wait read from
 * the JSON "waitTime" key.
 */
package com.altadex.ssoauth2core.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Forgot Send Response object
 */
public class ForgotSendResponse {
    @SerializedName("vid")
    private String mVid;

    /**
     * An absent "waitTime" leaves this int at 0.
     */
    @SerializedName("waitTime")
    private int mResendTime;

    public String getVid() {
        return mVid;
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public int getResendTime() {
        return mResendTime;
    }

    public void setResendTime(int resendTime) {
        mResendTime = resendTime;
    }
}
