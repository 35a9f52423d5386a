package com.altadex.ssoauth2core.tasks

/**
 * Error side of the task callbacks; both arguments may be left out.
 */
interface UserError {
    fun onError(errorType: UserErrorTypes = UserErrorTypes.UNKNOWN, message: String? = null)
}
