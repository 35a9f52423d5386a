/*
 * Base for turning a raw error body into an ErrorType, a message and optional extra data. The
 * constructor stores the text, parse() hands it to the subclass's extractAction, which fills the
 * package-private fields, and the getters read them afterwards. Before parse(), or when no error
 * key is found, getType() gives UNKNOWN_ERROR because fromString(null) falls through to it.
 */
package com.altadex.ssoauth2core.dto;

import com.altadex.ssoauth2core.http.ErrorType;

public abstract class ErrorParser {
    private String mData;
    /**
     * Package-private so subclasses in this package can write it during extractAction.
     */
    String mErrorType;
    String mMessageValue;
    ErrorData mErrorData;


    ErrorParser(String data) {
        mData = data;
    }

    public void parse() {
        extractAction(mData);
    }

    abstract void extractAction(String data);

    public ErrorType getType() {
        return ErrorType.fromString(mErrorType);
    }

    public String getMessage() {
        return mMessageValue;
    }


    /**
     * only avaliable when parsing Json data
     */
    public abstract ErrorData getErrorData();
}
