/*
 * Mutable pair of access and refresh tokens with a validity check and a two-line printable form.
 */
package com.altadex.ssoauth2core.dto

class Token(
    var accessToken : String?,
    var refreshToken : String?
) {
    /**
     * A null or empty value in either token gives false.
     */
    fun isValidToken() : Boolean {
        if (accessToken?.isNotEmpty() == true &&
            refreshToken?.isNotEmpty() == true)
            return true
        return false
    }

    override fun toString(): String {
        return "AccessToken: $accessToken\nRefreshToken: $refreshToken"
    }
}
