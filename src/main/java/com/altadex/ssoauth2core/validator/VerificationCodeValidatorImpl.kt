/*
 * Validates verification codes, and isValid delegates to isValidCode so both interfaces share one
 * check.
 */
package com.altadex.ssoauth2core.validator

import java.util.regex.Pattern

class VerificationCodeValidatorImpl : VerificationCodeValidator, Validator {
    override fun isValidCode(code: String?): Boolean {
        // A null or empty code returns false without compiling the pattern.
        if (code != null && code.isNotEmpty()) {
            val pattern = Pattern.compile(CODE_REGEX)
            val matcher = pattern.matcher(code)
            // The whole string must match, so "123456" passes while "12345" and "1234567" fail.
            return matcher.matches()
        }
        return false
    }

    override fun isValid(textStr: String): Boolean {
        return isValidCode(textStr)
    }

    companion object {
        // exactly six digits
        private const val CODE_REGEX = "^\\d{6}$"
    }
}
