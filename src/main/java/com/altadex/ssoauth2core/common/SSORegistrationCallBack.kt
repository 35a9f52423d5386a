/*
 * Registration callback that returns the email plus a possibly null phone and name.
 */
package com.altadex.ssoauth2core.common

interface SSORegistrationCallBack : SSOErrorCallback {
    fun onRegistrationSuccess(email: String, phone: String?, name: String?)
}
