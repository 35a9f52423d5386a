/*
 * Change-password request. createCall passes the user id, old password, new password and
 * confirmation from the ChangePassword holder to the base class's gateway and expects no response
 * body. The holder must be set on the base request before the call is created.
 */
package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.rest.BaseHTTPRequest;

import retrofit2.Call;

public class ChangePasswordRequest extends BaseHTTPRequest<Void, ChangePasswordRequest.ChangePassword> {


    @Override
    protected Call<Void> createCall() {
        // The arguments must stay in the order uid, old, new, confirm to match the gateway
        // method's parameters; the two new-password entries are sent without any local comparison.
        return mGateway.requestOfChangePassword(getParams().mUid, getParams().mOldPassword, getParams().mNewPassword, getParams().mConfirmPassword);
    }

    /**
     * Immutable parameter holder whose private fields are readable here because it is nested in
     * the request.
     */
    public static class ChangePassword {

        private String mUid;
        private String mOldPassword;
        private String mNewPassword;
        private String mConfirmPassword;

        public ChangePassword(String uid, String oldPassword, String newPassword, String confirmPassword) {
            mUid = uid;
            mOldPassword = oldPassword;
            mNewPassword = newPassword;
            mConfirmPassword = confirmPassword;
        }
    }
}
