package com.altadex.ssoauth2core.validator

class StringValidatorImpl : StringValidator, Validator {
    override fun isEmptyString(text: String?): Boolean {
        return text.isNullOrEmpty()
    }

    /**
     * A token made only of white space is as empty as a missing one.
     */
    override fun isEmptyToken(token: String?): Boolean {
        return token.isNullOrBlank()
    }

    override fun isValid(textStr: String): Boolean {
        return !isEmptyString(textStr)
    }
}
