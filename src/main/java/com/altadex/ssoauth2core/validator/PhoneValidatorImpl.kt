/*
 * Checks phone strings against a fixed pattern, and one method serves both the PhoneValidator and
 * Validator interfaces.
 */
package com.altadex.ssoauth2core.validator

import java.util.regex.Pattern

class PhoneValidatorImpl : PhoneValidator, Validator {
    override fun isValidPhone(phone: String?): Boolean {
        if (phone != null && phone.isNotEmpty()) {
            // The pattern is recompiled on every call. matches() needs the whole string to match,
            // so "+12345678901" passes but "12345678901" fails.
            val pattern = Pattern.compile(PHONE_REGEX)
            val matcher = pattern.matcher(phone)
            return matcher.matches()
        }
        return false
    }

    override fun isValid(textStr: String): Boolean {
        return isValidPhone(textStr)
    }

    companion object {
        // "+" or "00" prefix followed by exactly 11 digits
        private const val PHONE_REGEX = "^(\\+|0{2}?)\\d{11}$"
    }
}
