/*
 * Reads, saves and deletes user attributes through authorized HTTP requests sent via the gateway.
 * Each public operation looks up the saved token and current email, builds a request object with
 * its params and its success and failure callbacks, and hands it to runRequest. Server attribute
 * records are converted to AttributeResult, with the access type string parsed into ACCESS_TYPE.
 * Every success and failure callback here calls endProgress first and only then delivers the
 * result or the error.
 */
package com.altadex.ssoauth2core.userAttributes

import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.BaseInteractorImpl
import com.altadex.ssoauth2core.common.SSOError
import com.altadex.ssoauth2core.common.SSOGetAttributesCallBack
import com.altadex.ssoauth2core.common.SSOUpdateAttributeCallBack
import com.altadex.ssoauth2core.dto.UserAttribute
import com.altadex.ssoauth2core.http.FailureException
import com.altadex.ssoauth2core.http.HTTPResponse
import com.altadex.ssoauth2core.rest.ApiGateway
import com.altadex.ssoauth2core.rest.FailureCallBack
import com.altadex.ssoauth2core.rest.SuccessCallBack

/**
 * Each operation first needs a saved token and a current email. If either is null it reports
 * INVALID_TOKEN, without startProgress.
 */
class AttributesInteractorImpl(ssoClient: SSOClient, private val apiGateway: ApiGateway): BaseInteractorImpl(ssoClient), AttributesInteractor {

    /**
     * A null or empty key fetches every attribute for the user, and any other key fetches just
     * that one. For example, a null key gives length 0 through the elvis default, so the
     * all-attributes path runs, while key "a" gives length 1 and fetches one attribute.
     */
    override fun getAttribute(userUId: String, key: String?, reqCode: Int, ssoCallBack: SSOGetAttributesCallBack) {
        // This check guarantees that key is non-null, so the !! on the next line cannot throw.
        if (key?.length?:0 > 0) {
            executeOneAttribute(userUId, key!!, reqCode, ssoCallBack)
        }
        else {
            executeAllAttributes(userUId, reqCode, ssoCallBack)
        }
    }

    private fun executeOneAttribute(userUId: String, key: String, reqCode: Int, ssoCallBack: SSOGetAttributesCallBack) {

        // The token and email are read when the method is called and passed into the request's
        // constructor, so the request keeps the values it was built with.
        val token = mSSOClient.userAccountWorker.findSavedTokenIfItExist()
        val email = mSSOClient.userAccountWorker.currentEmail

        if (email != null && token != null) {
            ssoCallBack.startProgress()

            runRequest(GetAttributeRequest(email, token)
                    .setGateway(apiGateway)
                    .setParams(GetAttributeRequest.GetAttribute(userUId, key))
                    .setSuccessCallBack(object : SuccessCallBack<UserAttribute> {
                        override fun onResponse(response: HTTPResponse<UserAttribute>) {
                            // endProgress runs before the body is mapped, so progress ends even if
                            // the conversion below throws.
                            ssoCallBack.endProgress()
                            val body = response.body
                            // ACCESS_TYPE.valueOf needs the server's accessType to match a
                            // constant name exactly, including case, or it throws
                            // IllegalArgumentException. The single record is wrapped in a list so
                            // that both lookup paths report through onAttributeResult.
                            val result = AttributeResult(body.key,
                                    body.value,
                                    ACCESS_TYPE.valueOf(body.accessType),
                                    body.created,
                                    body.modified)
                            ssoCallBack.onAttributeResult(listOf(result))
                        }
                    })
                    .setFailureCallBack(object : FailureCallBack {
                        override fun onFailure(e: FailureException) {
                            ssoCallBack.endProgress()
                            // reqCode is passed on unchanged so the error can be matched to the
                            // caller's request.
                            handleBaseError(e, reqCode, ssoCallBack)
                        }
                    })
            )
        } else ssoCallBack.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)
    }

    private fun executeAllAttributes(userUId: String, reqCode: Int, ssoCallBack: SSOGetAttributesCallBack) {

        val token = mSSOClient.userAccountWorker.findSavedTokenIfItExist()
        val email = mSSOClient.userAccountWorker.currentEmail

        if (email != null && token != null) {
            ssoCallBack.startProgress()

            runRequest(GetAllAttributesRequest(email, token)
                    .setGateway(apiGateway)
                    .setParams(GetAllAttributesRequest.GetAllAttributes(userUId))
                    .setSuccessCallBack(object : SuccessCallBack<List<UserAttribute>> {
                        override fun onResponse(response: HTTPResponse<List<UserAttribute>>) {
                            ssoCallBack.endProgress()
                            // Each server record maps to one AttributeResult, in the same order.
                            // An empty list gives an empty result list, which is still delivered
                            // through onAttributeResult.
                            val result = response.body.map {
                                AttributeResult(it.key,
                                        it.value,
                                        ACCESS_TYPE.valueOf(it.accessType),
                                        it.created,
                                        it.modified)
                            }
                            ssoCallBack.onAttributeResult(result)
                        }
                    })
                    .setFailureCallBack(object : FailureCallBack {
                        override fun onFailure(e: FailureException) {
                            ssoCallBack.endProgress()
                            handleBaseError(e, reqCode, ssoCallBack)
                        }
                    })
            )
        } else ssoCallBack.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)
    }

    /**
     * Sends the access type, key and value as one request. The Void response type means a success
     * carries no data back.
     */
    override fun setAttribute(accessType: ACCESS_TYPE, key: String, value: String, reqCode: Int, ssoCallBack: SSOUpdateAttributeCallBack) {
        val token = mSSOClient.userAccountWorker.findSavedTokenIfItExist()
        val email = mSSOClient.userAccountWorker.currentEmail
        if (email != null && token != null) {
            ssoCallBack.startProgress()
            runRequest(SetAttributeRequest(email, token)
                    .setGateway(apiGateway)
                    .setParams(SetAttributeRequest.SetAttribute(accessType, key, value))
                    .setSuccessCallBack(object : SuccessCallBack<Void> {
                        override fun onResponse(response: HTTPResponse<Void>) {
                            ssoCallBack.endProgress()
                            // The callback learns only that the update finished, because no
                            // attribute data is returned.
                            ssoCallBack.onUpdateSuccess()
                        }
                    })
                    .setFailureCallBack(object : FailureCallBack {
                        override fun onFailure(e: FailureException) {
                            ssoCallBack.endProgress()
                            handleBaseError(e, reqCode, ssoCallBack)
                        }
                    })
            )
        } else ssoCallBack.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)
    }

    /**
     * Deletes by key alone, with no access type. The callbacks run in the same order as in
     * setAttribute.
     */
    override fun deleteAttribute(key: String, reqCode: Int, ssoCallBack: SSOUpdateAttributeCallBack) {
        val token = mSSOClient.userAccountWorker.findSavedTokenIfItExist()
        val email = mSSOClient.userAccountWorker.currentEmail
        if (email != null && token != null) {
            ssoCallBack.startProgress()
            runRequest(DeleteAttributeRequest(email, token)
                    .setGateway(apiGateway)
                    .setParams(DeleteAttributeRequest.DeleteAttribute(key))
                    .setSuccessCallBack(object : SuccessCallBack<Void> {
                        override fun onResponse(response: HTTPResponse<Void>) {
                            ssoCallBack.endProgress()
                            ssoCallBack.onUpdateSuccess()
                        }
                    })
                    .setFailureCallBack(object : FailureCallBack {
                        override fun onFailure(e: FailureException) {
                            ssoCallBack.endProgress()
                            handleBaseError(e, reqCode, ssoCallBack)
                        }
                    })
            )
        } else ssoCallBack.onError(SSOError.INVALID_TOKEN, reqCode = reqCode)
    }

}
