/*
 * Gson-mapped verification-send reply carrying a vid and the resend wait from the JSON "waitTime"
 * key.
 */
package com.altadex.ssoauth2core.dto;

import com.google.gson.annotations.SerializedName;

public class SendVerificationResponse {

    /**
     * The JSON "vid" value is exposed through getVid().
     */
    @SerializedName("vid")
    private String mVid;

    /**
     * Stays 0 when the JSON has no "waitTime".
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
