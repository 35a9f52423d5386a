/*
 * Password check; PasswordValidatorImpl wants six or more non-space characters.
 */
package com.altadex.ssoauth2core.validator

interface PasswordValidator {
    fun isValidPassword(password: String?): Boolean
}
