/*
 * Shared single outcome for a server-side failure, carrying its message.
 */
package com.altadex.ssoauth2core.common;

public interface ServerInternalErrorCallBack {
    void serverError(String message);
}
