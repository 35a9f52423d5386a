/*
 * Parcelable record of the apps an account is logged into; every method finds an entry by a linear
 * scan that compares appName only.
 */
package com.altadex.ssoauth2core.dto

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AccountData(
    val loggedInAppsList: MutableSet<LoginAppItem>
) : Parcelable {

    fun contains(appName: String): Boolean {
        loggedInAppsList.forEach {
            if (it.appName == appName) return true
        }

        return false
    }
    /**
     * Adds a default LoginAppItem only when no entry already has this appName, so names stay
     * unique.
     */
    fun add(appName: String) {
        loggedInAppsList.forEach {
            if (it.appName == appName)
                return
        }

        //Else the app name is unique, add it to the list
        loggedInAppsList.add(LoginAppItem(appName))
    }

    fun getItem(appName: String): LoginAppItem? {
        loggedInAppsList.forEach {
            if (it.appName == appName)
                return it
        }

        return null
    }

}
