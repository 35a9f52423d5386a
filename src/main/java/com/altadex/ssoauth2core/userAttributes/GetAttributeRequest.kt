package com.altadex.ssoauth2core.userAttributes

import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.dto.UserAttribute
import com.altadex.ssoauth2core.http.BaseAuthorizedRequest
import retrofit2.Call

class GetAttributeRequest(email: String, token: Token) : BaseAuthorizedRequest<UserAttribute, GetAttributeRequest.GetAttribute>(email, token) {
    override fun createCall(): Call<UserAttribute> {
        // Fetches only the attribute named key for user userUId, sending mAccessToken
        // with it.
        return mGateway.requestOfGetAttribute(mAccessToken, params.userUId, params.key)
    }

    class GetAttribute(val userUId: String, val key: String)
}
