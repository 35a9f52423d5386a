/*
 * Callback pair bracketing a unit of work so a progress indicator can be shown and hidden.
 */
package com.altadex.ssoauth2core.common;

public interface CoreProgressCallBack {
    void startProgress();
    void endProgress();
}
