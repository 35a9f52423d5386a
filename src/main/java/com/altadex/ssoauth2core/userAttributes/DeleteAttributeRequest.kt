/*
 * Authorized request that deletes one attribute by key. createCall passes the stored access token
 * and the key to the gateway's delete call.
 */
package com.altadex.ssoauth2core.userAttributes

import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.http.BaseAuthorizedRequest

import retrofit2.Call

class DeleteAttributeRequest(email: String, token: Token): BaseAuthorizedRequest<Void, DeleteAttributeRequest.DeleteAttribute>(email, token) {
    class DeleteAttribute(val key: String)

    override fun createCall(): Call<Void> {
        return mGateway.requestOfDeleteAttribute(mAccessToken, params.key)
    }
}
