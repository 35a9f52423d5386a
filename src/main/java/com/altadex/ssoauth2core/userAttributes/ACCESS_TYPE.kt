package com.altadex.ssoauth2core.userAttributes

/**
 * Who may read an attribute. value is what the server receives and sends back, so it must stay
 * the constant's name for ACCESS_TYPE.valueOf to read it.
 */
enum class ACCESS_TYPE(val value: String) {
    PUBLIC("PUBLIC"),
    PRIVATE("PRIVATE")
}
