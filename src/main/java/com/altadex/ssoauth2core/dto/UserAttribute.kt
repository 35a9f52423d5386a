/*
 * Immutable holder for one user attribute, with every field kept as a string.
 */
package com.altadex.ssoauth2core.dto

class UserAttribute(
    val accessType: String,
    val created: String,
    val key: String,
    val modified: String,
    val userId: String,
    val value: String
) {}
