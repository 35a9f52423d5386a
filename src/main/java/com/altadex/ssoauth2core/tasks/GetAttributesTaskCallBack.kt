/*
 * Callback for an attribute read: progress, errors through UserError, and the list of results.
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.common.SSOProgressCallback
import com.altadex.ssoauth2core.userAttributes.AttributeResult

interface GetAttributesTaskCallBack : UserError, SSOProgressCallback {
    fun onAttributeResult(attributesList: List<AttributeResult>)
}
