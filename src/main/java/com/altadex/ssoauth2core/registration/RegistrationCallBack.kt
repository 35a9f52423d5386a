/*
 * Declares the outcomes a registration attempt can report: success with the email and an optional
 * phone and name, completion without authorization, or a specific validation or duplicate-account
 * failure with its message.
 */
package com.altadex.ssoauth2core.registration

import com.altadex.ssoauth2core.common.CoreBaseCallBack

interface RegistrationCallBack : CoreBaseCallBack {
    fun onRegistrationSuccess(email: String, phone: String?, name: String?)
    fun onRegistrationCompleteWithOutAuthorization()
    fun invalidEmail(msg: String)
    fun invalidPhone(msg: String)
    fun invalidPassword(msg: String)
    fun emailAlreadyRegistered(msg: String)
    fun emailAlreadyVerified(msg: String)
    fun phoneAlreadyVerified(msg: String)
    fun phoneNumberAlreadyRegistered(msg: String)

}
