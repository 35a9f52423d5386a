package com.altadex.ssoauth2core.newerrorhandling

import com.altadex.ssoauth2core.userAttributes.AttributeResult

/**
 * This is callback for [SSOAuth2Core.getUserAttributes]
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOErrorCallback
 * @see com.altadex.ssoauth2core.newerrorhandling.SSOProgressCallback
 */
interface SSOGetAttributesCallBack : SSOErrorCallback {

    /**
     * This method called in call [@link com.altadex.ssoauth2core.SSOAuth2Core.getUserAttributes]
     * Called after successful getting the user attributes.
     * @param attributesList list of [AttributeResult] data objects
     */
    fun onAttributeResult(attributesList: List<AttributeResult>);
}
