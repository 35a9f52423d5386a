/*
 * Deletes one user attribute by key through AttributesInteractor and relays the interactor's
 * callbacks to the caller's UpdateAttributeTaskCallBack. doIt() checks the key, starts the delete
 * and returns the task itself; progress, success and error are reported through the anonymous
 * SSOUpdateAttributeCallBack, which maps each event one-to-one onto the caller's callback.
 * cancel() is handed to the interactor's onInternalStop().
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOTask
import com.altadex.ssoauth2core.common.SSOUpdateAttributeCallBack
import com.altadex.ssoauth2core.userAttributes.AttributesInteractor

class DeleteAttributeTask(val attributesInteractor: AttributesInteractor,
                                              val key: String,
                                              val updateAttributeTaskCallBack: UpdateAttributeTaskCallBack): SSOTask {


    override fun doIt(): SSOTask {
        // An empty key is reported as UNKNOWN with a fixed message, and the interactor is never
        // called.
        if (key.isEmpty()) {
            updateAttributeTaskCallBack.onError(errorType = UserErrorTypes.UNKNOWN, message = "Key is empty")
            return this
        }

        attributesInteractor.deleteAttribute(key, 777, object: SSOUpdateAttributeCallBack {
            override fun onError(error: SSOError, message: String?, reqCode: Int) {
                // Every SSOError becomes UNKNOWN; only the message reaches the caller, not the
                // error kind or reqCode.
                updateAttributeTaskCallBack.onError(errorType = UserErrorTypes.UNKNOWN, message = message)
            }

            override fun startProgress() {
                updateAttributeTaskCallBack.startProgress()
            }

            override fun endProgress() {
                updateAttributeTaskCallBack.endProgress()
            }

            override fun onUpdateSuccess() {
                updateAttributeTaskCallBack.onUpdateSuccess()
            }
        })

        return this
    }

    override fun cancel() {
        attributesInteractor.onInternalStop()
    }

    override fun inProgress(): Boolean {
        return true
    }
}
