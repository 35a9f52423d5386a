/*
 * Code check; the tests accept "123456" and refuse "12345a".
 */
package com.altadex.ssoauth2core.validator

interface VerificationCodeValidator {
    fun isValidCode(code: String?): Boolean
}
