/*
 * Masks a phone number that PhoneValidator accepts, keeping the first four and last three
 * characters after turning a leading "00" into "+". Any other input makes it throw
 * CloserException.
 */
package com.altadex.ssoauth2core.forgot

import com.altadex.ssoauth2core.validator.PhoneValidator

/**
 * PhoneCloser replace some characters with '*' in phone number
 */
class PhoneCloser(private val mPhoneValidator: PhoneValidator) {
    @Throws(CloserException::class)
    fun closerPhone(phone: String): String {
        val phoneClosed = StringBuffer()
        var replace = false
        if (mPhoneValidator.isValidPhone(phone)) {
            phoneClosed.append(phone)
            if (phone.startsWith("00")) {
                phoneClosed.replace(0, 2, "+")
            }
            val realEnd = phoneClosed.length - 3
            // For "0012345678", if valid, the buffer becomes "+12345678" and realEnd is 6, so
            // indexes 4 and 5 become "*", giving "+123**678".
            for (i in 0 until realEnd) {
                if (replace) {
                    phoneClosed.replace(i, i + 1, "*")
                }
                if (i == 3) {
                    replace = true
                }
            }
            return phoneClosed.toString()
        } else {
            throw CloserException("Invalid phone")
        }
    }
}
