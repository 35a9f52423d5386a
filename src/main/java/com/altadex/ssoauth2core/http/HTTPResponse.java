/*
 * Pairs a status code with a typed body; success means any 2xx status.
 */
package com.altadex.ssoauth2core.http;

public class HTTPResponse<T> {
    private T mBody;
    private int mStatusCode;

    public HTTPResponse(int statusCode, T body) {
        mStatusCode = statusCode;
        mBody = body;
    }


    public T getBody() {
        return mBody;
    }

    public boolean isSuccess() {
        // For example, 200 and 204 count as success, while 199, 304 and 401 do not.
        return mStatusCode >= 200 && mStatusCode < 300;
    }
}
