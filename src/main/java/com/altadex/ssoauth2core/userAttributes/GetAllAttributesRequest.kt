/*
 * Builds, without executing, the Retrofit call that lists a user's attributes, using the gateway,
 * access token and params it inherits from the base request.
 */
package com.altadex.ssoauth2core.userAttributes

import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.dto.UserAttribute
import com.altadex.ssoauth2core.http.BaseAuthorizedRequest
import retrofit2.Call

/**
 * Reads every attribute of the user userUId, authorized with the inherited mAccessToken.
 */
class GetAllAttributesRequest(email: String, token: Token) : BaseAuthorizedRequest<List<UserAttribute>, GetAllAttributesRequest.GetAllAttributes>(email, token) {
    override fun createCall(): Call<List<UserAttribute>> {
        return mGateway.requestOfGetAllAttributes(mAccessToken, params.userUId)
    }

    /**
     * The parameter holder that createCall reads through params.
     */
    class GetAllAttributes(val userUId: String)
}
