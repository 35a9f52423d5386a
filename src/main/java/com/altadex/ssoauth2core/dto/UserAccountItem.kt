/*
 * Plain pair of email and optional userName, with no behaviour.
 */
package com.altadex.ssoauth2core.dto

class UserAccountItem(val email: String, val userName: String?) {

}
