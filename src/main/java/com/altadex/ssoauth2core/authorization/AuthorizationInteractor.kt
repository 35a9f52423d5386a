/*
 * Declares two authorization entry points, one taking an existing UserAccount and one taking email
 * and password; both default reqCode to -1 and report through an SSOAuthorizationCallBack.
 */
package com.altadex.ssoauth2core.authorization

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOAuthorizationCallBack
import com.altadex.ssoauth2core.dto.UserAccount

interface AuthorizationInteractor : BaseInteractor {
    fun authorize(
        userAccount: UserAccount?,
        reqCode: Int = -1,
        ssoCallback: SSOAuthorizationCallBack
    )

    fun authorize(
        email: String?,
        password: String?,
        reqCode: Int = -1,
        ssoCallback: SSOAuthorizationCallBack
    )
}
