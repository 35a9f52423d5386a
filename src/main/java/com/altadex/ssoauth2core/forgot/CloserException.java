/*
 * Throwable carrying only a message, returned by its own getMessage override. It extends Throwable
 * directly, so it is checked and a catch of Exception does not catch it.
 */
package com.altadex.ssoauth2core.forgot;

public class CloserException extends Throwable {
    private String mMessage;

    public CloserException(String message) {
        mMessage = message;
    }

    @Override
    public String getMessage() {
        return mMessage;
    }
}
