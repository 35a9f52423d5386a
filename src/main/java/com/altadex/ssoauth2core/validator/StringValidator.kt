/*
 * Emptiness checks; StringValidatorImpl also treats an all-blank token as empty.
 */
package com.altadex.ssoauth2core.validator

interface StringValidator {
    fun isEmptyString(text: String?): Boolean
    fun isEmptyToken(token: String?): Boolean
}
