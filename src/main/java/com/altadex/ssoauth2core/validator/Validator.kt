/*
 * The single-method contract that lets callers hold any validator as one general type.
 */
package com.altadex.ssoauth2core.validator

interface Validator {
    fun isValid(textStr: String): Boolean
}
