/*
 * Masks an email address once the injected validator accepts it, and throws CloserException
 * otherwise. closerEmail splits the address at @, masks the local part and the domain with
 * separate helpers, and rejoins them. The local part keeps only its first and last characters. The
 * domain keeps its first character and everything from its first dot on.
 */
package com.altadex.ssoauth2core.forgot

import com.altadex.ssoauth2core.validator.EmailValidator

class EmailCloser(private val mValidator: EmailValidator) {

    /**
     * * Make a closer email from a given email address
     * ex test.test@example.com => t*******t@e******.com
     * @param email
     * @return closer email string
     */
    @Throws(CloserException::class)
    fun closerEmail(email: String): String {
        if (mValidator.isValidEmail(email)) {
            val array = email.split("@".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
            val prefix = array[0]
            val suffix = array[1]

            val closerPrefix = closePrefix(prefix)
            val closerSuffix = closeSuffix(suffix)
            return "$closerPrefix@$closerSuffix"
        } else {
            throw CloserException("Invalid email")
        }
    }

    private fun closePrefix(prefix: String): String {
        val prefixBuffer = StringBuffer()

        for (i in 0 until prefix.length) {
            // Example: "test.test" has length 9, so indices 0 and 8 are kept, giving t*******t; a
            // one-character prefix stays unmasked.
            if ((i == 0) || (i == (prefix.length - 1))) {
                prefixBuffer.append(prefix[i])
            } else {
                prefixBuffer.append("*")
            }
        }
        return prefixBuffer.toString()
    }

    private fun closeSuffix(suffix: String): String {
        val suffixBuffer = StringBuffer(suffix)
        var hasPointIndex = false

        // The loop starts at 1, so the first domain character is kept. The flag turns on at the
        // first dot and never turns off, so that dot and all later characters are kept, e.g.
        // example.com becomes e******.com.
        for (i in 1 until suffix.length) {
            if(suffix[i] == '.') {
                hasPointIndex = true
            }

            if(!hasPointIndex) {
                suffixBuffer.replace(i , i+1, "*")
            }
        }
        return suffixBuffer.toString()
    }
}
