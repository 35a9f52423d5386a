/*
 * Checks that the key and value are non-empty, then asks the attributes interactor to save them
 * and passes its progress, success and error callbacks on to the task's own callback. Every error
 * reaches the caller as UserErrorTypes.UNKNOWN, with the interactor's message kept. Cancelling the
 * task stops the interactor.
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOTask
import com.altadex.ssoauth2core.common.SSOUpdateAttributeCallBack
import com.altadex.ssoauth2core.userAttributes.ACCESS_TYPE
import com.altadex.ssoauth2core.userAttributes.AttributesInteractor

class SaveAttributeTask(val attributesInteractor: AttributesInteractor,
                        val accessType: ACCESS_TYPE,
                        val key: String,
                        val value: String,
                        val updateAttributeCallBack: UpdateAttributeTaskCallBack): SSOTask {

    override fun doIt(): SSOTask {
        // Key is checked before value, so when both are empty only the key error is reported, and
        // in neither case is the interactor called.
        if (key.isEmpty()) {
            updateAttributeCallBack.onError(UserErrorTypes.UNKNOWN, "Key is empty")
        }
        else if (value.isEmpty()) {
            updateAttributeCallBack.onError(UserErrorTypes.UNKNOWN, "Value is empty")
        }
        else {
            attributesInteractor.setAttribute(accessType, key, value, 777,
                    object : SSOUpdateAttributeCallBack {
                // The SSOError kind and reqCode are dropped here; only the message is passed on.
                override fun onError(error: SSOError, message: String?, reqCode: Int) {
                   updateAttributeCallBack.onError(UserErrorTypes.UNKNOWN, message)
                }
                override fun startProgress() {
                    updateAttributeCallBack.startProgress()
                }
                override fun endProgress() {
                    updateAttributeCallBack.endProgress()
                }
                override fun onUpdateSuccess() {
                    updateAttributeCallBack.onUpdateSuccess()
                }
            })
        }
        return this
    }
    override fun cancel() {
        attributesInteractor.onInternalStop()
    }
    override fun inProgress(): Boolean {
        return true
    }
}
