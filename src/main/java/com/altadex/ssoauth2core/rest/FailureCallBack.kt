/*
 * Callback handed to a request's setFailureCallBack, receiving the FailureException of a failed
 * call.
 */
package com.altadex.ssoauth2core.rest

import com.altadex.ssoauth2core.http.FailureException

interface FailureCallBack {
    fun onFailure(e: FailureException)
}
