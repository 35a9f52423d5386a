/*
 * Implements Data with Android SharedPreferences in a private file named after the class, and also
 * keeps one JSON string under a fixed key.
 */
package com.altadex.ssoauth2core.misc

import android.content.Context
import android.content.SharedPreferences

class DataProvider(private val mContext: Context) : Data {

    /**
     * Fetched on every access; the Context returns the same instance for the same file name.
     */
    private val preferences: SharedPreferences
        get() = mContext.getSharedPreferences(KEY_PREF_FILE_NAME, Context.MODE_PRIVATE)

    override val currentUserEmail: String?
        get() = preferences.getString(KEY_CURRENT_USER, null)

    override fun saveCurrentUserEmail(email: String?) {
        // apply() writes asynchronously, and a null email removes the key, so currentUserEmail
        // then returns null.
        preferences.edit().putString(KEY_CURRENT_USER, email).apply()
    }

    fun saveJson(json: String) {
        preferences.edit().putString("jsonKey", json).apply()
    }
    fun getSavedJson(): String? = preferences.getString("jsonKey", null)

    companion object {
        // Resolves to "DataProvider", so renaming the class changes the preferences file.
        private val KEY_PREF_FILE_NAME = DataProvider::class.java.simpleName

        private const val KEY_CURRENT_USER = "user_email"
    }
}
