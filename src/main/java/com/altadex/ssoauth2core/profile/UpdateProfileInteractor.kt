/*
 * Declares the contract for updating the user's name and an optional path, reporting through an
 * update-profile callback.
 */
package com.altadex.ssoauth2core.profile

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOUpdateProfileCallBack

/**
 * interface of update user profile interactor
 */
interface UpdateProfileInteractor: BaseInteractor {
    fun executeUpdateProfile(name:String,path:String?,reqCode:Int =-1,ssoCallBack: SSOUpdateProfileCallBack)
}
