/*
 * Error callback adding token helpers that forward to onError with fixed SSOError values.
 */
package com.altadex.ssoauth2core.common

interface SSOUnAuthErrorCallback : SSOErrorCallback {
    /**
     * Parameter order here is reqCode then message, the reverse of onError's order.
     */
    fun invalidTokenError(reqCode: Int = -1, message: String? = null) {
        onError(SSOError.INVALID_TOKEN, message, reqCode)
    }

    fun refreshTokenError(reqCode: Int = -1, message: String? = null) {
        onError(SSOError.REFRESH_TOKEN, message, reqCode)
    }
}
