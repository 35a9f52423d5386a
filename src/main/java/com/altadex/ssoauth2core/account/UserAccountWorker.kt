/*
 * Tracks which account is current for this app and its access and refresh tokens, on top of the
 * account list held by UserProvider. Each account keeps one LoginAppItem per app name, holding
 * this app's visibility flag, user id and tokens, and every edit is followed by
 * userProvider.update(). The currentEmail and tokenObj setters drive each other: a missing or
 * invalid token clears the current email, and clearing the email blanks the stored token.
 * initialize must finish before the saved token is loaded.
 */
package com.altadex.ssoauth2core.account

import android.content.Context
import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.LifeCycle
import com.altadex.ssoauth2core.dto.AccountData
import com.altadex.ssoauth2core.dto.InternalSystemAccount
import com.altadex.ssoauth2core.dto.LoginAppItem
import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.dto.UserAccount
import com.altadex.ssoauth2core.dto.UserProfile
import com.altadex.ssoauth2core.misc.DataProvider

class UserAccountWorker(val ssoClient: SSOClient, mSSOContext: Context) : LifeCycle {


    /**
     * Source of the initial current email and store for every later change to it.
     */
    private val dataProvider:DataProvider = ssoClient.dataProvider

    /**
     * Holds the shared systemAccounts list that all lookups scan.
     */
    private val userProvider: UserProvider = UserProvider(ssoClient, mSSOContext)

    // Clearing the current email also wipes the token stored for the previous account.
    var currentEmail: String? = dataProvider.currentUserEmail
        private set(value) {
            val previousEmail = field
            field = value
            dataProvider.saveCurrentUserEmail(value)
            // previousEmail is read before field is overwritten. The stored
            // token is wiped only when going from an email to null while a token is held.
            if (value == null && previousEmail != null && tokenObj != null) {
                saveToken(null,previousEmail)
                tokenObj = null
            }
        }

    // A missing or invalid token logs the current account out.
    private var tokenObj: Token? = null
        set(value) {
            // The field is set first, so the nested currentEmail setter sees a null token and does
            // not call saveToken a second time.
            field = value
            if (value == null || !value.isValidToken()) {
                // Inside apply, this is the email read before clearing; saveToken then blanks its
                // stored tokens but leaves tokenObj alone, since that email is no longer current.
                currentEmail?.apply {
                    currentEmail = null
                    saveToken(null,this)
                }
            }
        }

    fun isAccountSetupFinished(): Boolean {
        return userProvider.isAccountSetupFinished
    }

    /**
     * The token is loaded only after provider setup; if none is saved, the tokenObj setter clears
     * the current email at once.
     */
    fun initialize(providerSetupCallBack: () -> Unit) {
        userProvider.initialize(object : ProviderSetupCallBack {
            override fun setupFinished() {
                tokenObj = findSavedTokenIfItExist()
                providerSetupCallBack.invoke()
            }
        })
    }

    fun getAccessToken(): String? {
        return tokenObj?.accessToken
    }

    fun getRefreshToken(): String? {
        return tokenObj?.refreshToken
    }

    /**
     * Both tokens must be non-empty, because saveToken(null, …) blanks them to empty strings; a
     * logged-out account therefore yields null.
     */
    fun findSavedTokenIfItExist(): Token? {
        val email = currentEmail ?: return null
        val account = getAccount(email)?: return null
        val item = account.accountData.getItem(ssoClient.appName) ?: return null

        return if (item.accessToken.isNotEmpty() && item.refreshToken.isNotEmpty()) {
            Token(item.accessToken, item.refreshToken)
        } else {
            null
        }
    }

    /**
     * The token always goes to the account's item but becomes the in-memory token only when email
     * is the current one.
     */
    fun onTokenRefreshed(email: String, token: Token) {
        saveToken(token,email)
    }

    /**
     * Counts accounts whatever their visibility in this app.
     */
    fun isExistAccounts(): Boolean {
        return !userProvider.systemAccounts.isEmpty()
    }

    /**
     * An account with no item for this app is reported as not visible.
     */
    fun getAllAccounts(): List<UserAccount> {
        val loggedInAccountsList = ArrayList<UserAccount>()
        for (account in userProvider.systemAccounts) {
            val email = account.email
            val savedAccountData = account.accountData
            val item = savedAccountData.getItem(ssoClient.appName)
            val userAccount = UserAccount(email)
            userAccount.name = account.userName
            userAccount.isVisible = item?.isVisible ?: false
            loggedInAccountsList.add(userAccount)
        }
        return loggedInAccountsList
    }

    fun getCurrentAppVisibleAccounts(): List<UserAccount> {
        val loggedInAccountsList = ArrayList<UserAccount>()
        for (account in userProvider.systemAccounts) {
            val savedAccountData = account.accountData
            val item = savedAccountData.getItem(ssoClient.appName)
            val isVisible = item?.isVisible ?: false
            if (isVisible) {
                val email = account.email
                val userAccount = UserAccount(email)
                userAccount.name = account.userName
                loggedInAccountsList.add(userAccount)
            }
        }
        return loggedInAccountsList
    }

    fun updateAccountWithCheckedChange(userAccount: UserAccount) {
        getAccount(userAccount.email)?.apply {
            updateVisibility(this, userAccount.isVisible)
        }
    }

    /**
     * Setting a non-null email never wipes a token; saveToken then stores the token and, since the
     * email is now current, assigns tokenObj, so an invalid token logs the account straight out.
     */
    fun setupAccountAsDefault(userProfile: UserProfile, token: Token) {
        currentEmail = userProfile.email
        saveToken(token,userProfile.email)
        tokenObj = token
    }

    /**
     * A missing item is created with the requested visibility; hiding the current account also
     * clears currentEmail.
     */
    private fun updateVisibility(account: InternalSystemAccount, isVisible: Boolean) {
        val savedAccountData = account.accountData
        val item = savedAccountData.getItem(ssoClient.appName)
        if (item != null) {
            item.isVisible = isVisible
        } else {
            val newItem = LoginAppItem(ssoClient.appName, isVisible)
            savedAccountData.loggedInAppsList.add(newItem)
        }
        if (!isVisible) {
            clearCurrentEmailIfNeeded(account.email)
        }
        userProvider.update()
    }

    /**
     * For an existing account the uid is used only when this app has no item yet; an existing item
     * keeps its user id and is just made visible. A null userName is stored as an empty name.
     */
    fun saveOrUpdateAccount(
        email: String,
        password: String, userName: String?, uid: String, saveAccountCallBack: SaveAccountCallBack?
    ) {
        val existAccount = getAccount(email)
        if (existAccount == null) {
            val newItem = LoginAppItem(ssoClient.appName, userId = uid)
            val newAccountData = AccountData(mutableSetOf(newItem))
            val newSystemAccount = InternalSystemAccount(email, password, userName?:"", newAccountData)
            userProvider.systemAccounts.add(newSystemAccount)
            userProvider.update()
            saveAccountCallBack?.onUpdateAccountSuccess()
        } else {
            val savedAccountData = existAccount.accountData
            val appItem = savedAccountData.getItem(ssoClient.appName)
            if (appItem == null)
                savedAccountData.loggedInAppsList.add(LoginAppItem(ssoClient.appName, true, userId = uid))
            else
                appItem.isVisible = true

            userProvider.update()
            updatePassword(email, password)
            saveAccountCallBack?.onUpdateAccountSuccess()
        }
    }

    fun updatePassword(email: String, password: String) {
        getAccount(email)?.apply {
            this.password = password
            userProvider.update()
        }
    }

    fun updateName(email: String, name: String) {
        getAccount(email)?.apply {
            this.userName = name
            userProvider.update()
        }
    }

    /**
     * Linear scan for the first exact, case-sensitive email match.
     */
    private fun getAccount(email: String): InternalSystemAccount? {
        for (account in userProvider.systemAccounts) {
            if (account.email == email) {
                return account
            }
        }
        return null
    }

    /**
     * Hidden accounts and accounts without an item for this app give null; unlike
     * getUserAccountWithEmailIfItVisible, the result carries the user name.
     */
    fun getUserAccountWithEmail(email: String): UserAccount? {
        val account = getAccount(email) ?: return null

        val item = account.accountData.getItem(ssoClient.appName)

        if (item == null || !item.isVisible) {
            return null
        }

        val userAccount = UserAccount(account.email)
        userAccount.name = account.userName
        return userAccount
    }

    fun getUserAccountWithEmailIfItVisible(email: String): UserAccount? {
        val account = getAccount(email) ?: return null

        val item = account.accountData.getItem(ssoClient.appName)

        if (item == null || !item.isVisible) {
            return null
        }

        return UserAccount(account.email)
    }

    /**
     * Ignores visibility in this app.
     */
    fun extractPassword(userAccount: UserAccount): String? {
        for (account in userProvider.systemAccounts) {
            if (account.email == userAccount.email) {
                return account.password
            }
        }
        return null
    }

    fun extractUID(email: String): String? {
        val account = getAccount(email) ?: return null

        val item = account.accountData.getItem(ssoClient.appName)

        return item?.userId
    }

    /**
     * A null current email is passed on as an empty string.
     */
    fun extractMyUID(): String? {
        return extractUID(currentEmail ?: "")
    }

    /**
     * The callback fires whether or not the account exists; removing the current account clears
     * currentEmail, which drops the in-memory token.
     */
    fun removeAccount(userAccount: UserAccount, saveAccountCallBack: SaveAccountCallBack) {
        getAccount(userAccount.email)?.apply {
            userProvider.systemAccounts.remove(this)
            userProvider.update()
            clearCurrentEmailIfNeeded(this.email)
            saveAccountCallBack.onUpdateAccountSuccess()
        }?:apply {
            saveAccountCallBack.onUpdateAccountSuccess()
        }
    }

    /**
     * Clearing the email also blanks the stored token and drops tokenObj.
     */
    fun onRefreshTokenFatalError() {
        currentEmail = null
    }

    private fun clearCurrentEmailIfNeeded(email: String) {
        if (currentEmail == email)
            currentEmail = null
    }

    override fun onStop() {

    }

    /**
     * Only an existing item for this app is written, and a null token is stored as empty strings;
     * assigning tokenObj for the current email reruns its validity check.
     */
    fun saveToken(token:Token?,email:String) {
        getAccount(email)?.apply {
            val savedAccountData = this.accountData

            savedAccountData.getItem(ssoClient.appName)?.apply {
                accessToken = token?.accessToken ?: ""
            }

            savedAccountData.getItem(ssoClient.appName)?.apply {
                refreshToken = token?.refreshToken ?: ""
            }

            userProvider.update()
        }
        if (email == currentEmail)
            tokenObj = token
    }
}
