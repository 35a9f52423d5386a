/*
 * Declares how a caller asks for a password change, receiving the outcome through a callback
 * tagged with the request code, and exposes the password validator used for those checks.
 */
package com.altadex.ssoauth2core.changePassword

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOChangePasswordCallBack
import com.altadex.ssoauth2core.validator.PasswordValidator

interface ChangePasswordInteractor : BaseInteractor {
    fun executeChangePassword(
        oldPass: String,
        newPass: String,
        confirmPass: String,
        reqCode: Int = -1,
        ssoCallBack : SSOChangePasswordCallBack
    )

    fun getPasswordValidator(): PasswordValidator
}
