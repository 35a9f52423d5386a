package com.altadex.ssoauth2core.registration

import com.altadex.ssoauth2core.common.BaseInteractor
import com.altadex.ssoauth2core.common.SSORegistrationCallBack

/**
 * Описывает бизнес логику регистрации пользователя.
 */
interface RegistrationInteractor : BaseInteractor {

    /**
     * Запускает действие регистрации пользователя. После регистрации пользователь авторизуется.
     * @param email email пользователя для регистрации.
     * @param phone phone пользователя для регистрации, необходимо указать для регистрации по номеру телефона.
     * @param name имя пользователя для регистрации.
     * @param reqCode код запроса, для однозначной связи колбека от SSO сервера и внешнего запроса
     * @param ssoCallBack колбеки регистрации.
     */
    fun startRegistrationAction(email: String, phone: String?, pass: String, name: String,
                                reqCode: Int = -1, ssoCallBack: SSORegistrationCallBack)

}
