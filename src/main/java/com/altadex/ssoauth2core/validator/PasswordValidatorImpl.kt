package com.altadex.ssoauth2core.validator

import java.util.regex.Pattern

class PasswordValidatorImpl : PasswordValidator, Validator {
    override fun isValidPassword(password: String?): Boolean {
        // Null or empty returns false. Example: "secret1" passes, "abc" and "my pass" fail.
        if (password != null && password.isNotEmpty()) {
            val pattern = Pattern.compile(PASSWORD_REGEX)
            val matcher = pattern.matcher(password)
            return matcher.matches()
        }
        return false
    }

    override fun isValid(textStr: String): Boolean {
        return isValidPassword(textStr)
    }

    companion object {
        // at least six characters, none of them white space
        private const val PASSWORD_REGEX = "^\\S{6,}$"
    }
}
