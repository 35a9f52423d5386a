/*
 * Default token-error handlers forward to onError with INVALID_TOKEN or REFRESH_TOKEN, so
 * implementers need only write onError.
 */
package com.altadex.ssoauth2core.newerrorhandling

interface SSOUnAuthErrorCallback : SSOErrorCallback {

    /**
     * Unlike onError, reqCode comes before message here, so check the order in positional calls.
     */
    fun invalidTokenError(reqCode: Int = -1, message: String? = null){
        onError(SSOError.INVALID_TOKEN, message, reqCode)
    }

    fun refreshTokenError(reqCode: Int = -1, message: String? = null){
        onError(SSOError.REFRESH_TOKEN, message, reqCode)
    }

}
