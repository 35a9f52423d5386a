/*
 * Models the SSO server environments a client can target: each instance carries base URLs for its
 * auth, identity and resource services, while resourceProviderUrl is chosen by subtype rather than
 * passed in. The companion object holds ready-made development, pre-live and production instances
 * for callers to pick.
 */
package com.altadex.ssoauth2core

/**
 * The private constructor limits instances to the three nested subclasses.
 */
sealed class SSOConfig private constructor(
    val authBaseUrl: String,
    val identityBaseUrl: String,
    val resourceBaseUrl: String
) {
    /**
     * Depends only on the subtype, so all DevelopmentConfig instances share one value whatever
     * hosts they hold; lazy computes it once on first read.
     */
    val resourceProviderUrl: String by lazy {
        // Exhaustive without else because the class is sealed; a new subclass needs a branch here
        // to compile.
        when (this) {
            is DevelopmentConfig -> "http://10.180.8.27:8089"
            is ProductionConfig -> "https://cms-sso.operator.example"
            is PreLiveConfig -> "https://cms-sso-prelive.operator.example"
        }
    }

    class ProductionConfig(authBaseUrl: String, identityBaseUrl: String, resourceBaseUrl: String) :
        SSOConfig(authBaseUrl, identityBaseUrl, resourceBaseUrl)

    class DevelopmentConfig(authBaseUrl: String, identityBaseUrl: String, resourceBaseUrl: String) :
        SSOConfig(authBaseUrl, identityBaseUrl, resourceBaseUrl)

    class PreLiveConfig(authBaseUrl: String, identityBaseUrl: String, resourceBaseUrl: String) :
        SSOConfig(authBaseUrl, identityBaseUrl, resourceBaseUrl)

    companion object {
        /**
         * JvmStatic exposes each preset to Java as a static getter on SSOConfig.
         */
        @JvmStatic
        val ADRIAN = DevelopmentConfig(
            "http://10.180.7.204:8083",
            "http://10.180.7.204:8082",
            "http://10.180.7.204:8081"
        )
        @JvmStatic
        val NARE = DevelopmentConfig(
            "http://10.180.6.234:8083",
            "http://10.180.6.234:8082",
            "http://10.180.6.234:8081"
        )
        //Dev
        @JvmStatic
        val DEV = DevelopmentConfig(
            "http://10.180.8.27:8083",
            "http://10.180.8.27:8082",
            "http://10.180.8.27:8081"
        )
        //Server
        @JvmStatic
        val PRELIVE = PreLiveConfig(
            "https://authorize-sso-prelive.operator.example",
            "https://account-sso-prelive.operator.example",
            "https://resource-sso-prelive.operator.example"
        )
        @JvmStatic
        val PRODUCTION = ProductionConfig(
            "https://authorize-sso.operator.example",
            "https://account-sso.operator.example",
            "https://resource-sso.operator.example"
        )
    }
}
