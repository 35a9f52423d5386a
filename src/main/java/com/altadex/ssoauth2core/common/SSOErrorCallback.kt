/*
 * Failure callback carrying an SSOError, an optional message and a request code, which is -1 when
 * omitted.
 */
package com.altadex.ssoauth2core.common

interface SSOErrorCallback : SSOProgressCallback {
    fun onError(error: SSOError, message: String? = null, reqCode: Int = -1)
}
