/*
 * Single-method hook for reacting when a component stops.
 */
package com.altadex.ssoauth2core.common;

public interface LifeCycle {
    void onStop();
}
