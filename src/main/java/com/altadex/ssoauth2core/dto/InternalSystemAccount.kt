/*
 * Parcelable account pairing credentials with its AccountData; password and userName stay mutable
 * after creation.
 */
package com.altadex.ssoauth2core.dto

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
    data class InternalSystemAccount (
        val email: String,
        var password: String,
        var userName: String,
        val accountData: AccountData
    ) : Parcelable
