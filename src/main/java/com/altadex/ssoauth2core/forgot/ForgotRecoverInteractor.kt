/*
 * Declares the password-reset step, which sends a forgot token with two password entries. It also
 * exposes the password validator so callers can check input themselves.
 */
package com.altadex.ssoauth2core.forgot

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOForgotRecoverCallBack
import com.altadex.ssoauth2core.validator.PasswordValidator

interface ForgotRecoverInteractor : BaseInteractor {

    fun executePasswordRecover(password1: String, password2: String ,forgotToken: String, reqCode: Int = -1, ssoCallBack: SSOForgotRecoverCallBack)

    fun getPasswordValidator(): PasswordValidator
}
