package com.altadex.ssoauth2core.common

import com.altadex.ssoauth2core.rest.BaseHTTPRequest

/**
 * This is an interface for handling unauthorized request in sdk base classes.
 */
interface UnAuthorizedRequestHandler {
    /**
     *
     * @param request HTTP request which responses Http_UNAUTHORIZED
     */
    fun requestUnauthorized(request: BaseHTTPRequest<*,*>);
}
