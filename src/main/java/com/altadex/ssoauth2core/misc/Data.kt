/*
 * Contract for saving and reading the current user's email, where null is allowed.
 */
package com.altadex.ssoauth2core.misc

internal interface Data {
    val currentUserEmail: String?

    fun saveCurrentUserEmail(email: String?)
}
