/*
 * Declares the contract for fetching a user profile, optionally with a token the caller supplies,
 * with results and errors reported through a profile callback.
 */
package com.altadex.ssoauth2core.profile

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOProfileCallBack
import com.altadex.ssoauth2core.dto.Token

/**
 * interface of Get userProfile interactor
 */
interface ProfileInteractor: BaseInteractor {
    fun getProfile(reqCode:Int = -1,ssoCallback: SSOProfileCallBack,providedToken:Token? =null)
}
