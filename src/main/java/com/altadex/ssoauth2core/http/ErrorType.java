/*
 * Maps server error strings to constants and also provides local-only failure kinds. fromString
 * scans the values in declaration order and returns the first whose code equals the text exactly,
 * falling back to UNKNOWN_ERROR.
 */
package com.altadex.ssoauth2core.http;

public enum ErrorType {

    /**
     * Entries with a null code are never returned by a successful match in fromString; this first
     * one is also the fallback there.
     */
    UNKNOWN_ERROR(null),
    SERVER_UNREACHABLE(null),
    NETWORK_ERROR(null),

    INVALID_REQUEST("invalid_request"),
    SERVER_ERROR("server_error"),
    INVALID_GRANT("invalid_grant"),

    /**
     * Shares its code with UNSUPORTED_GRANT_TYPE below; because this entry is declared earlier,
     * fromString("unsupported_grant_type") returns this one.
     */
    UNSUPPORTED_GRANT_TYPE("unsupported_grant_type"),


    INVALID_EMAIL("invalid_email"),
    EMAIL_VERIFIED("email_verified"),
    PHONE_VERIFIED("phone_verified"),

    INVALID_PASSWORD("invalid_password"),
    PASSWORD_MISMATCHED("password_mismatched"),

    EMAIL_REGISTERED("email_registered"),

    PHONE_REGISTERED("phone_registered"),
    INVALID_TOKEN("invalid_token"),
    INSUFFICIENT_SCOPE("insufficient_scope"),
    INVALID_USER("invalid_user"),
    INVALID_CLIENT("invalid_client"),
    INVALID_SCOPE("invalid_scope"),
    UNSUPORTED_GRANT_TYPE("unsupported_grant_type"),
    IP_BLOCKED("ip_blocked"),
    INVALID_PARAMETER("invalid_parameter"),

    INVALID_CODE("invalid_code"),
    MALFORMED_TOKEN("malformed_token"),
    EXPIRED_TOKEN("expired_token"),
    EXPIRED_REFRESH_TOKEN("expired_refresh_token"),
    REVOKE_TOKEN("revoked_token"),
    MISSING_TOKEN("missing_token"),
    CODE_ATTEMPT_NOT_ALLOWED("code_attempt_not_allowed"),

    RESEND_NOT_ALLOWED("resend_not_allowed"),

    VERIFICATION_ABUSE("verification_abuse"),

    PHONE_NOT_VERIFIED("phone_not_verified"),

    /**
     * The server code is "verification_expires", which differs from the constant's name.
     */
    VERIFICATION_EXPIRED("verification_expires"),

    /**
     * With a null code, this value is only produced by code that names it directly.
     */
    INVALID_FORGOT_TOKEN(null),

    TEMPLATE_NOT_FOUND("invalid_template"),

    INVALID_PHONE("invalid_phone"),

    WRONG_PASSWORD("wrong_password"),

    INVALID_REFRESH_TOKEN("invalid_refresh_token"),

    MIGRATE("user_not_migrated");


    /**
     * Error string returned by server.
     */
    private final String mStringCode;

    ErrorType(String stringCode) {
        mStringCode = stringCode;
    }


    /**
     * Comparison is case-sensitive. For example, "invalid_grant" returns INVALID_GRANT, while
     * "Invalid_Grant", null, or an unlisted string all return UNKNOWN_ERROR, because null-code
     * entries are skipped and equals(null) is false.
     */
    public static ErrorType fromString(String text) {
        for (ErrorType t : ErrorType.values()) {
            if (t.mStringCode != null && t.mStringCode.equals(text)) {
                return t;
            }
        }
        return UNKNOWN_ERROR;
    }
}
