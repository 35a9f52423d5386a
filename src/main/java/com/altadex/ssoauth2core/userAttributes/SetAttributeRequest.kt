/*
 * Builds, without executing, the Retrofit call that stores one key/value attribute, using the
 * gateway, access token and params it inherits from the base request.
 */
package com.altadex.ssoauth2core.userAttributes

import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.http.BaseAuthorizedRequest
import retrofit2.Call

class SetAttributeRequest(email: String, token: Token) : BaseAuthorizedRequest<Void, SetAttributeRequest.SetAttribute>(email, token) {
    override fun createCall(): Call<Void> {
        // accessType is sent through its value property.
        return mGateway.requestOfSetAttribute(mAccessToken, params.accessType.value, params.key, params.value)
    }

    class SetAttribute(val accessType: ACCESS_TYPE, val key: String, val value: String)
}
