/*
 * Parcelable per-app login entry; tokens and userId start empty and visibility starts true until
 * they are filled in.
 */
package com.altadex.ssoauth2core.dto

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
    data class LoginAppItem(
        val appName: String,
        var isVisible: Boolean = true,
        var accessToken: String = "",
        var refreshToken: String = "",
        var userId: String = ""
    ) : Parcelable
