package com.altadex.ssoauth2core.common

/**
 * This is basic callback which used in SSOAuth2core.
 * @see com.altadex.ssoauth2core.common.CoreProgressCallBack
 */
interface CoreBaseCallBack : CoreProgressCallBack {
    /**
     * Show Unknown error to user.
     */
    fun unknownError();

    /**
     * Show Network error to user.
     */
    fun networkError();

    /**
     * Show Server Unreachable error to user.
     */
    fun serverUnreachable(msg: String?);
}
