/*
 * Error kinds for UserError; UNKNOWN is the only kind and the default.
 */
package com.altadex.ssoauth2core.tasks

enum class UserErrorTypes {
    UNKNOWN
}
