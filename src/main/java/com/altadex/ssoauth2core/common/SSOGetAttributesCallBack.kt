/*
 * Callback that delivers a list of attribute results or an error through onError.
 */
package com.altadex.ssoauth2core.common

import com.altadex.ssoauth2core.userAttributes.AttributeResult

interface SSOGetAttributesCallBack : SSOErrorCallback {
    fun onAttributeResult(attributesList: List<AttributeResult>)
}
