/*
 * Declares the contract for interactors that run and cancel SSO requests.
 */
package com.altadex.ssoauth2core.common

import com.altadex.ssoauth2core.rest.SSOHttpRequest

interface BaseInteractor {

    fun onInternalStop()

    fun runRequest(baseHTTPRequest: SSOHttpRequest<*, *>)

}
