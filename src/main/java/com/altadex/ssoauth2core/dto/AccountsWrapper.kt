/*
 * Parcelable list of InternalSystemAccount entries, empty when none is passed.
 */
package com.altadex.ssoauth2core.dto

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountsWrapper(
    val systemaccountsList : MutableList<InternalSystemAccount> = mutableListOf()
) : Parcelable
