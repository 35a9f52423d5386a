/*
 * Callback for an attribute save or delete: progress, errors and success.
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.common.SSOProgressCallback

interface UpdateAttributeTaskCallBack : UserError, SSOProgressCallback {
    fun onUpdateSuccess()
}
