/*
 * Email check; EmailValidatorImpl returns false for null or empty input.
 */
package com.altadex.ssoauth2core.validator

interface EmailValidator {
    fun isValidEmail(email: String?): Boolean
}
