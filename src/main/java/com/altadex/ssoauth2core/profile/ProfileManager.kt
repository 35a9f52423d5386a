/*
 * Keeps one mutable cached profile and can build a fresh profile from the saved account data on
 * demand. getProfileByType picks between the two, while the setters write only into the cache.
 */
package com.altadex.ssoauth2core.profile

import android.os.Parcelable
import com.altadex.ssoauth2core.account.UserAccountWorker
import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.dto.UserProfile
import kotlinx.android.parcel.Parcelize

class ProfileManager(private val userAccountWorker: UserAccountWorker) {
    val profileCache = Profile()

    companion object {
        const val CHANGE_TYPE = "change_type"
    }
    @Parcelize
    enum class ProfileType : Parcelable {
        CURRENT_ACTUAL_PROFILE,
        CASHED_PROFILE
    }

    /**
     * A mutable holder, so the single cache instance can be filled, updated and cleared in place.
     */
    data class Profile(
        var userProfile: UserProfile? = null,
        var token: Token? = null,
        var uid: String? = null
    ) {
        fun clear() {
            userProfile = null
            token = null
            uid = null
        }

    }


    /**
     * @param profileType [ProfileType]
     * @return [Profile]
     */
    fun getProfileByType(profileType: ProfileType): Profile {
        return when (profileType) {
            ProfileType.CURRENT_ACTUAL_PROFILE -> {

                // Built anew on each call from the saved token, current email and extracted UID;
                // only the email of the user profile is set, so its other fields keep the
                // UserProfile defaults.
                Profile().apply {
                    this.token = userAccountWorker.findSavedTokenIfItExist()
                    this.userProfile = UserProfile().apply {
                        this.email = userAccountWorker.currentEmail
                    }
                    this.uid = userAccountWorker.extractMyUID()
                }
            }


            // Returns the shared cache itself, not a copy, so changes made by callers alter the
            // cache.
            ProfileType.CASHED_PROFILE ->  profileCache

        }

    }


    /**
     * updates the email verification state of the cached profile
     */
    fun setEmailVerified(state:Boolean){
        // Has no effect when no profile has been cached yet.
        this.profileCache.userProfile?.emailVerified = state
    }

    /**
     * updates the phone verification state of the cached profile
     */
    fun setPhoneVerified(state:Boolean){
        this.profileCache.userProfile?.phoneVerified = state
    }


    fun setCacheUserProfile(mUserProfile: UserProfile,token: Token,uid:String) {
        this.profileCache.userProfile = mUserProfile
        this.profileCache.token = token
        this.profileCache.uid = uid
    }
}
