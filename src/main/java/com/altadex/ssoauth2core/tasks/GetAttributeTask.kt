/*
 * Fetches attributes of a user, optionally narrowed by key, through AttributesInteractor and
 * forwards results, progress and errors to a GetAttributesTaskCallBack. doIt() validates the user
 * id, starts the request and returns the task itself; the anonymous SSOGetAttributesCallBack
 * relays each event unchanged except errors, whose kind is flattened. cancel() is handed to the
 * interactor's onInternalStop().
 */
package com.altadex.ssoauth2core.tasks

import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOGetAttributesCallBack
import com.altadex.ssoauth2core.common.SSOTask
import com.altadex.ssoauth2core.userAttributes.AttributeResult
import com.altadex.ssoauth2core.userAttributes.AttributesInteractor

class GetAttributeTask(val attributesInteractor: AttributesInteractor,
                                           val userId: String,
                                           val key: String?,
                                           val getAttributesTaskCallBack: GetAttributesTaskCallBack): SSOTask {

    override fun doIt(): SSOTask {

        // An empty userId is rejected before any call; a null key is passed through as is.
        if (userId.isEmpty()) {
            getAttributesTaskCallBack.onError(UserErrorTypes.UNKNOWN, "Invalid user")
            return this
        }

        attributesInteractor.getAttribute(userId, key, 777, object: SSOGetAttributesCallBack{
            override fun onAttributeResult(attributesList: List<AttributeResult>) {
                // The result list is forwarded unchanged.
                getAttributesTaskCallBack.onAttributeResult(attributesList)
            }

            override fun onError(error: SSOError, message: String?, reqCode: Int) {
                // Every SSOError becomes UNKNOWN; only the message survives, the request code is
                // dropped.
                getAttributesTaskCallBack.onError(errorType = UserErrorTypes.UNKNOWN, message = message)
            }

            override fun startProgress() {
                getAttributesTaskCallBack.startProgress()
            }

            override fun endProgress() {
                getAttributesTaskCallBack.endProgress()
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
