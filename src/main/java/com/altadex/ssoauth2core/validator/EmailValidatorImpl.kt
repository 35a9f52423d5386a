package com.altadex.ssoauth2core.validator

import java.util.regex.Pattern

class EmailValidatorImpl : EmailValidator, Validator {
    override fun isValidEmail(email: String?): Boolean {
        // Null or empty returns false. Example: "test.test@example.com" passes, "test@example"
        // and "test.example.com" fail.
        if (email != null && email.isNotEmpty()) {
            val pattern = Pattern.compile(EMAIL_REGEX)
            val matcher = pattern.matcher(email)
            return matcher.matches()
        }
        return false
    }

    override fun isValid(textStr: String): Boolean {
        return isValidEmail(textStr)
    }

    companion object {
        // local part, '@', then a domain ending in a top level of two or more letters
        private const val EMAIL_REGEX = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"
    }
}
