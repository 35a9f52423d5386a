/*
 * Account keyed by email; name starts null, phone stays empty, visibility defaults true.
 */
package com.altadex.ssoauth2core.dto

class UserAccount (val email: String) {
    var name: String? = null
    val phone: String = ""
    var isVisible = true
}
