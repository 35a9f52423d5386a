/*
 * Error detail holding the time-left number from a JSON error_data object, kept as a double.
 */
package com.altadex.ssoauth2core.dto;

public class ErrorVerificationData extends ErrorData {

    private final double mTimeleft;

    public ErrorVerificationData(double timeleft) {
        mTimeleft = timeleft;
    }

    public double getTimeleft() {
        return mTimeleft;
    }
}
