/*
 * Contract for checking a password for the current account through a callback, with reqCode
 * defaulting to -1.
 */
package com.altadex.ssoauth2core.checkPassword

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOCheckPasswordCallBack

interface CheckPasswordInteractor : BaseInteractor {

    fun executeCheckPassword(
        password: String,
        reqCode: Int = -1,
        ssoCallBack : SSOCheckPasswordCallBack
    )

}
