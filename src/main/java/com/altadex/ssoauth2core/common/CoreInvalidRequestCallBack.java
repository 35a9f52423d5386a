/*
 * Shared pair of request-rejection outcomes, each carrying a message.
 */
package com.altadex.ssoauth2core.common;

public interface CoreInvalidRequestCallBack {
    void invalidRequest(String message);
    void invalidParameter(String message);
}
