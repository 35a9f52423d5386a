/*
 * Contract for changing the phone number of the profile picked by type, reporting through a
 * callback; reqCode defaults to -1 when omitted.
 */
package com.altadex.ssoauth2core.changePhone

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSOChangePhoneCallBack
import com.altadex.ssoauth2core.profile.ProfileManager

interface ChangePhoneInteractor : BaseInteractor{

    fun executeChangePhone(
        phone : String,
        reqCode : Int = -1,
        profileType : ProfileManager.ProfileType,
        ssoCallBack : SSOChangePhoneCallBack
    )
}
