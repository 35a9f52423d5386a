/*
 * Throwable that describes a failed request by ErrorType, with an optional message and optional
 * ErrorData such as ErrorVerificationData. The shorter constructors delegate to the three-argument
 * one and pass nulls, so getMessage() and getErrorData() may return null. Callers test
 * hasErrorData() before reading the extra data.
 */
package com.altadex.ssoauth2core.http;

import com.altadex.ssoauth2core.dto.ErrorData;

public class FailureException extends Throwable {
    private final ErrorType mErrortype;
    private final String mMessage;
    private final ErrorData mErrorData;


    public FailureException(ErrorType errortype) {
        this(errortype, null, null);
    }

    public FailureException(ErrorType errortype, String message) {
        this(errortype, message, null);
    }

    /**
     * All state is final and set only here.
     */
    public FailureException(ErrorType errortype, String message, ErrorData errorData) {
        mErrortype = errortype;
        mMessage = message;
        mErrorData = errorData;
    }

    public ErrorType getErrorType() {
        return mErrortype;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }

    public ErrorData getErrorData() {
        return mErrorData;
    }

    /**
     * True only when a non-null ErrorData was passed in, for example from a JSON error_data
     * object.
     */
    public boolean hasErrorData() {
        return mErrorData != null;
    }
}
