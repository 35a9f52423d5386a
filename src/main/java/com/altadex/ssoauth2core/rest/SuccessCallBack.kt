/*
 * Callback receiving the typed HTTPResponse of a successful request.
 */
package com.altadex.ssoauth2core.rest

import com.altadex.ssoauth2core.http.HTTPResponse

interface SuccessCallBack<T> {
    fun onResponse(response: HTTPResponse<T>)
}
