package com.altadex.ssoauth2core.newerrorhandling

/**
 * It's error code for users of SSOAuth2Core library
 */
enum class SSOError {
    /**
     * represent an unknown error
     */
    UNKNOWN,

    /**
     * Error in connect to the SSO server
     */
    SERVER,

    /**
     * Error in connect to the network
     */
    NETWORK,

    /**
     * Parameters in the request are invalid
     * @see [com.altadex.ssoauth2core.newerrorhandling.SSOError.INVALID_PARAMS]
     */
    INVALID_REQUEST,

    /**
     * Parameters in the request are invalid
     * this param used for internal SDK call
     * @see [com.altadex.ssoauth2core.newerrorhandling.SSOError.INVALID_REQUEST]
     */
    INVALID_PARAMS,

    /**
     * Given token has been expired and not renewable
     * @see [com.altadex.ssoauth2core.newerrorhandling.SSOError.REFRESH_TOKEN]
     */
    INVALID_TOKEN,

    /**
     * Given token has been expired
     * @see [com.altadex.ssoauth2core.newerrorhandling.SSOError.INVALID_TOKEN]
     */
    REFRESH_TOKEN,

    /**
     * User try to register with an invalid username
     * @see [com.altadex.ssoauth2core.newerrorhandling.SSOError.INVALID_EMAIL] and [com.altadex.ssoauth2core.newerrorhandling.SSOError.INVALID_PHONE]
     */
    INVALID_USERNAME,

    /**
     * Password is invalid in login or register the user
     */
    INVALID_PASSWORD,

    /**
     * User entered credentials are not valid
     */
    INVALID_CREDENTIALS,

    /**
     * This ip has been blocked to use api methods
     */
    IP_BLOCKED,

    /**
     * User has been deleted or not in system
     */
    INVALID_USER,

    /**
     * User try to register with an invalid email
     */
    INVALID_EMAIL,

    /**
     * User try to register with an invalid phone
     */
    INVALID_PHONE,

    /**
     * user can't register whitout phone because it's mandatory in environment setting
     */
    MANDATORY_PHONE,

    /**
     * user can't call register step whitout any authentication token
     */
    REG_WITHOUT_AUTH,

    /**
     * user has been verified and can't change his username to anything else
     * [com.altadex.ssoauth2core.newerrorhandling.SSOError.EMAIL_REGISTERED], [com.altadex.ssoauth2core.newerrorhandling.SSOError.PHONE_REGISTERED]
     */
    VERIFIED_EMAIL,

    /**
     * user has been verified and can't change his username to anything else
     * [com.altadex.ssoauth2core.newerrorhandling.SSOError.EMAIL_REGISTERED], [com.altadex.ssoauth2core.newerrorhandling.SSOError.PHONE_REGISTERED]
     */
    VERIFIED_PHONE,

    /**
     * Given email has been registered before
     * [com.altadex.ssoauth2core.newerrorhandling.SSOError.VERIFIED_EMAIL], [com.altadex.ssoauth2core.newerrorhandling.SSOError.VERIFIED_PHONE]
     */
    EMAIL_REGISTERED,

    /**
     * Given phone has been registered before
     * [com.altadex.ssoauth2core.newerrorhandling.SSOError.VERIFIED_EMAIL], [com.altadex.ssoauth2core.newerrorhandling.SSOError.VERIFIED_PHONE]
     */
    PHONE_REGISTERED,

    /**
     * Given phone has been changed but not verified
     */
    NOT_VERIFIED_PHONE,

    /**
     * you try to verify your resource with an invalid or expired code
     */
    INVALID_CODE,

    /**
     * you try to send multiple time verification request, so you receive a code which it's not valid
     */
    VERIFICATION_EXPIRED,

    /**
     * You try to resend confirmation request before specified time
     */
    RESEND_NOT_ALLOWED,

    /**
     * you try to resend verify steps to much,so can't call this api until next specified time period
     */
    CODE_ATTEMPT_NOT_ALLOWED,

    /**
     * In reset password, this error happen when new_pass and new_re_pass not equal
     */
    PASSWORD_MISMATCH,

    /**
     * you try to login with invalid password
     */
    WRONG_PASSWORD,

    /**
     * Password should be valid to change password or reset password
     */
    INVALID_OLD_PASS,

    /**
     * Password should be valid to ant set or change password
     */
    INVALID_NEW_PASS,

    /**
     * ForgotToken should be valid in each reset-password,
     * Please use forgotAuth again to get a new valid token
     */
    INVALID_FORGOT_TOKEN;
}
