/*
 * Holds one user attribute as returned to callers, with its access type already parsed into
 * ACCESS_TYPE.
 */
package com.altadex.ssoauth2core.userAttributes

data class AttributeResult(val key: String,
                           val value: String,
                           val accessType: ACCESS_TYPE,
                           val created: String,
                           val modified: String)
