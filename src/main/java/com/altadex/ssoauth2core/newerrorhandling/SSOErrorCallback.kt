package com.altadex.ssoauth2core.newerrorhandling

/**
 * Failure callback; reqCode is -1 and message null when the caller passes neither.
 */
interface SSOErrorCallback : SSOProgressCallback {

    /**
     * @param error error code which represent the result fail
     * @param message optional message from the server
     * @param reqCode you set when call the method, to diffrenciate between multiple callback
     * @see SSOError for all possible error codes
     */
    fun onError(error: SSOError, message: String? = null, reqCode: Int = -1)
}
