/*
 * Contract for reading, saving and deleting user attributes. Each call answers through its
 * callback and carries a reqCode that defaults to -1. Only getAttribute names a user, by uid; save
 * and delete take none.
 */
package com.altadex.ssoauth2core.userAttributes

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOGetAttributesCallBack
import com.altadex.ssoauth2core.common.SSOUpdateAttributeCallBack

interface AttributesInteractor : BaseInteractor {
    /**
     * A null or empty key fetches all attributes of the user.
     */
    fun getAttribute(userUId: String, key: String?, reqCode: Int = -1, ssoCallBack: SSOGetAttributesCallBack)

    fun setAttribute(accessType: ACCESS_TYPE, key: String, value: String, reqCode: Int = -1, ssoCallBack: SSOUpdateAttributeCallBack)

    fun deleteAttribute(key: String, reqCode: Int = -1, ssoCallBack: SSOUpdateAttributeCallBack)
}
