/*
 * Phone check; the tests accept "+12345678901" and refuse "+1234".
 */
package com.altadex.ssoauth2core.validator

interface PhoneValidator {
    fun isValidPhone(phone: String?): Boolean
}
