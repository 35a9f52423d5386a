/*
 * Keeps sign-in data in the Android AccountManager for accounts of the type named by
 * R.string.accountType. Each account stores a Gson-serialized AccountData that holds, per app
 * name, a visibility flag, a user id and a token pair. The current user's email is persisted
 * through DataProvider and mirrored in savedEmail, while the active Token lives in memory in
 * tokenObj. setCurrentEmail, setTokenObj and saveToken call one another, so that clearing the
 * email wipes the stored tokens and a null or invalid token drops the current email. Adding and
 * removing accounts finish asynchronously through AccountManager callbacks that report to a
 * SaveAccountCallBack.
 */
package com.altadex.ssoauth2core.account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.OnAccountsUpdateListener
import android.content.Context
import android.os.Build
import android.os.Bundle

import com.google.gson.Gson
import com.altadex.ssoauth2core.R
import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.common.LifeCycle
import com.altadex.ssoauth2core.dto.Token
import com.altadex.ssoauth2core.dto.UserProfile
import com.altadex.ssoauth2core.misc.DataProvider

/**
 * Every read or write of per-app data is keyed by ssoClient.appName, so one system account can
 * hold separate entries for several apps.
 */
class AccountProvider constructor(
        val ssoClient: SSOClient,
        mSSOContext: Context
) : LifeCycle {

    companion object {
        /**
         * Passed as the auth token type when an account is added; no token lookup here uses it.
         */
        private const val KEY_AUTH_TOKEN_TYPE = "Full"
        /**
         * User data key for the display name, written when an account is created and by
         * updateName.
         */
        private const val KEY_USER_NAME = "user_name"
        /**
         * User data key holding the JSON form of AccountData, read by extractDataObj and written
         * by saveDataObj.
         */
        private const val KEY_ACCOUNTS_DATA = "accountDataObj"
    }

    private val accountManager = AccountManager.get(mSSOContext)

    private val accountType = mSSOContext.getString(R.string.accountType)

    private val dataProvider: DataProvider = ssoClient.dataProvider

    private val gson = Gson()

    /**
     * init loads this field directly rather than through setCurrentEmail, so startup neither
     * persists nor clears anything.
     */
    private var savedEmail: String? = null
    fun getCurrentEmail() = savedEmail

    private fun setCurrentEmail(value: String?) {
        val previousEmail = savedEmail
        savedEmail = value

        dataProvider.saveCurrentUserEmail(value)

        // Clearing happens only when the email changes from some value to null while a token is in
        // memory. saveToken gets the old email because savedEmail is already null, so it writes
        // empty tokens to the account without calling setTokenObj again.
        if (value == null && previousEmail != null && tokenObj != null) {
            //first clear data - after that set in ram to null
            saveToken(null, previousEmail)
            setTokenObj(null)
        }
    }

    /**
     * In-memory copy of the current user's tokens, set directly by init and otherwise through
     * setTokenObj.
     */
    private var tokenObj: Token? = null
    private fun setTokenObj(value: Token?) {
        tokenObj = value
        val email = savedEmail
        // A null token, or one failing isValidToken, ends the session: with savedEmail set, the
        // email is cleared, which in turn empties the token strings stored for that account.
        if ((value == null || !value.isValidToken()) && email != null) {
            //clear the email first, so that saveToken does not call back here - then clear data
            setCurrentEmail(null)
            saveToken(null, email)
        }
    }

    fun getAccessToken() = tokenObj?.accessToken

    fun getRefreshToken() = tokenObj?.refreshToken

    private fun getSystemAccounts(): Array<Account> {
        return accountManager.getAccountsByType(accountType)
    }

    /**
     * Returns a token only when the current account's entry for this app has both strings
     * non-empty, because saveToken stores a cleared token as two empty strings. No current email,
     * no matching account or no entry all yield null.
     */
    fun findSavedTokenIfItExist(): Token? {
        if (savedEmail == null) return null

        val account = getAccount(savedEmail!!) ?: return null

        val accountData = extractDataObj(account)
        val currentApp = accountData.getItem(ssoClient.appName)

        return if (currentApp != null && currentApp.accessToken.isNotEmpty() && currentApp.refreshToken.isNotEmpty()) {
            Token(currentApp.accessToken, currentApp.refreshToken)
        } else {
            null
        }
    }

    /**
     * Persists the new pair for email; if email is the current one, saveToken also replaces
     * tokenObj.
     */
    fun onTokenRefreshed(email: String, token: Token) {
        saveToken(token, email)
    }

    /**
     * Dropping the current email also wipes its stored tokens when a token is in memory; see
     * setCurrentEmail.
     */
    fun onRefreshTokenFatalError() {
        setCurrentEmail(null)
    }

    fun isExistAccounts(): Boolean {
        return getSystemAccounts().isNotEmpty()
    }

    /**
     * Lists every account of this type, whether or not this app has an entry; isVisible is false
     * when the entry is missing.
     */
    fun getAllAccounts(): List<UserAccount> {
        val loggedInAccountsList = mutableListOf<UserAccount>()

        getSystemAccounts().forEach { account ->
            val email = account.name
            val accountData = extractDataObj(account)
            val currentApp = accountData.getItem(ssoClient.appName)

            val userAccountItem = UserAccount(email)
            userAccountItem.name = accountManager.getUserData(account, KEY_USER_NAME)
            userAccountItem.isVisible = currentApp?.isVisible ?: false
            loggedInAccountsList.add(userAccountItem)
        }

        return loggedInAccountsList
    }

    /**
     * Unlike getAllAccounts, accounts that have no entry for this app are skipped, and isVisible
     * is not assigned on the returned items.
     */
    fun getCurrentAppVisibleAccounts(): List<UserAccount> {
        val loggedInAccountsList = mutableListOf<UserAccount>()

        getSystemAccounts().forEach { account ->
            val accountData = extractDataObj(account)
            val currentApp = accountData.getItem(ssoClient.appName)
            val isVisible = currentApp?.isVisible ?: false
            if (isVisible) {
                val email = account.name
                val userAccountItem = UserAccount(email)
                userAccountItem.name = accountManager.getUserData(account, KEY_USER_NAME)
                loggedInAccountsList.add(userAccountItem)
            }
        }

        return loggedInAccountsList
    }

    /**
     * An email with no matching system account is silently ignored.
     */
    fun updateAccountWithCheckedChange(userAccount: UserAccount) {
        val account = getAccount(userAccount.email)
        if (account != null) {
            updateVisibility(account, userAccount.isVisible)
        }
    }

    /**
     * Order matters: the email must be current before saveToken runs, so that saveToken treats it
     * as the current user and also sets tokenObj.
     */
    fun setupAccountAsDefault(userProfile: UserProfile, token: Token) {
        setCurrentEmail(userProfile.email)
        saveToken(token, userProfile.email)
        setTokenObj(token)
    }

    /**
     * Creates this app's entry when it is missing, so hiding an account the app never used still
     * records isVisible false for it.
     */
    private fun updateVisibility(account: Account, isVisible: Boolean) {
        val accountData = extractDataObj(account)
        val currentApp = accountData.getItem(ssoClient.appName)

        if (currentApp != null) {
            currentApp.isVisible = isVisible
        } else {
            val newLoggedInApp = AccountData.LoginAppItem(ssoClient.appName, isVisible)
            accountData.loggedInAppsList.add(newLoggedInApp)
        }

        // Hiding the current account ends its session through setCurrentEmail.
        if (!isVisible) {
            clearCurrentEmailIfNeeded(account.name)
        }

        saveDataObj(account, accountData)
    }

    /**
     * New accounts are created asynchronously and report through the callback later. Existing
     * accounts are updated in place, made visible for this app and reported as successful right
     * away.
     */
    fun saveOrUpdateAccount(email: String, password: String, userName: String?, uid: String, saveAccountCallBack: SaveAccountCallBack?) {
        val account = getAccount(email)
        if (account == null) {
            // The new entry carries only the app name and uid; tokens are added afterwards by
            // saveToken.
            val accountData = AccountData(mutableSetOf(AccountData.LoginAppItem(ssoClient.appName, userId = uid)))

            val accountsDataString = gson.toJson(accountData)
            saveAccount(email, password, userName, accountsDataString, saveAccountCallBack)
        } else {
            val accountData = extractDataObj(account)
            val currentApp = accountData.getItem(ssoClient.appName)

            if (currentApp == null) {
                val newLoggedInApp = AccountData.LoginAppItem(ssoClient.appName, true, userId = uid)
                accountData.loggedInAppsList.add(newLoggedInApp)
            } else {
                currentApp.isVisible = true
            }

            saveDataObj(account, accountData)
            // Looks the account up again by email; a miss is silently ignored.
            updatePassword(email, password)
            saveAccountCallBack?.onUpdateAccountSuccess()
        }
    }

    fun updatePassword(email: String, password: String) {
        val account = getAccount(email)
        if (account != null) {
            accountManager.setPassword(account, password)
        }
    }

    fun updateName(email: String, name: String) {
        val account = getAccount(email)
        if (account != null) {
            accountManager.setUserData(account, KEY_USER_NAME, name)
        }
    }

    /**
     * The bundle is passed as options to the authenticator for this account type. The password and
     * the two user data strings reach the account only if that authenticator applies them.
     */
    private fun saveAccount(email: String, password: String, userName: String?, loggedInAppsString: String, saveAccountCallBack: SaveAccountCallBack?) {
        val bundle = Bundle()
        bundle.putString(AccountManager.KEY_ACCOUNT_NAME, email)
        bundle.putString(AccountManager.KEY_PASSWORD, password)

        val userDataBundle = Bundle()
        userDataBundle.putString(KEY_USER_NAME, userName)
        userDataBundle.putString(KEY_ACCOUNTS_DATA, loggedInAppsString)
        bundle.putBundle(AccountManager.KEY_USERDATA, userDataBundle)

        // With a null activity, any authenticator UI comes back as an intent instead of being
        // launched. With a null handler, the callback runs on the main thread.
        accountManager.addAccount(accountType, KEY_AUTH_TOKEN_TYPE, null, bundle, null,
                { accountManagerFuture ->
                    try {
                        // Reading result rethrows any failure of the request, such as cancellation
                        // or an authenticator error, which leads to onUpdateAccountError.
                        accountManagerFuture.result
                        saveAccountCallBack?.onUpdateAccountSuccess()
                    } catch (e: Exception) {
                        e.printStackTrace()
                        saveAccountCallBack?.onUpdateAccountError()
                    }
                }, null)
    }


    /**
     * Linear scan by name: the first account of this type whose name equals the email exactly is
     * returned.
     */
    private fun getAccount(email: String): Account? {
        getSystemAccounts().forEach {
            if (it.name == email) {
                return it
            }
        }
        return null
    }

    fun getUserAccountWithEmail(email: String): UserAccount? {
        val account = getAccount(email)
        if (account != null) {
            val accountData = extractDataObj(account)
            val currentApp = accountData.getItem(ssoClient.appName)

            // Returns the account only when this app has marked it visible, the same rule used by
            // getUserAccountWithEmailIfItVisible.
            return if (currentApp?.isVisible == true) {
                UserAccount(account.name)
            } else {
                null
            }
        }
        return null
    }

    fun getUserAccountWithEmailIfItVisible(email: String): UserAccount? {
        val account = getAccount(email)
        if (account != null) {
            val accountData = extractDataObj(account)
            val currentApp = accountData.getItem(ssoClient.appName)

            return if (currentApp?.isVisible == true) {
                UserAccount(account.name)
            } else {
                null
            }
        }
        return null
    }


    /**
     * Returns null when no account of this type has the given email.
     */
    fun extractPassword(userAccount: UserAccount): String? {
        val availableAccounts = getSystemAccounts()
        val accountEmail = userAccount.email

        availableAccounts.forEach { account ->
            if (account.name == accountEmail) {
                return accountManager.getPassword(account)
            }
        }

        return null
    }

    /**
     * Returns null when either the account or this app's entry is missing.
     */
    fun extractUID(email: String): String? {
        val account = getAccount(email)
        if (account != null) {
            val accountData = extractDataObj(account)
            val currentApp = accountData.getItem(ssoClient.appName)
            return currentApp?.userId
        }
        return null
    }

    fun extractMyUID() = extractUID(savedEmail ?: "")

    fun removeAccount(userAccount: UserAccount, saveAccountCallBack: SaveAccountCallBack) {
        val account = getAccount(userAccount.email)

        if (account != null) {

            // Before API 22 only the deprecated removeAccount exists, and its future yields a
            // Boolean telling whether the account was removed.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                @Suppress("DEPRECATION")
                accountManager.removeAccount(account, { accountManagerFuture ->
                    try {
                        val isRemoved = accountManagerFuture.result
                        if (isRemoved) {
                            saveAccountCallBack.onUpdateAccountSuccess()
                            clearCurrentEmailIfNeeded(account.name)
                        } else {
                            saveAccountCallBack.onUpdateAccountError()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        saveAccountCallBack.onUpdateAccountError()
                    }
                }, null)
            } else {
                // From API 22 the future yields a Bundle; reading it here only serves to raise any
                // failure as an exception.
                accountManager.removeAccount(account, null, { accountManagerFuture ->
                    try {
                        accountManagerFuture.result
                        saveAccountCallBack.onUpdateAccountSuccess()
                        // Success is reported before the current email is cleared, so the callback
                        // still sees the old savedEmail.
                        clearCurrentEmailIfNeeded(account.name)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        saveAccountCallBack.onUpdateAccountError()
                    }
                }, null)
            }

        }
    }

    internal fun clearCurrentEmailIfNeeded(email: String) {
        if (savedEmail == email) {
            setCurrentEmail(null)
        }
    }

    override fun onStop() {
        //do nothing
    }

    /**
     * A null token is stored as empty strings, which findSavedTokenIfItExist reads as no token. If
     * this app has no entry, the account data is written back unchanged.
     */
    fun saveToken(token: Token?, email: String) {
        val account = getAccount(email)
        if (account != null) {
            val accountData = extractDataObj(account)
            val currentApp = accountData.getItem(ssoClient.appName)

            currentApp?.accessToken = token?.accessToken ?: ""
            currentApp?.refreshToken = token?.refreshToken ?: ""

            saveDataObj(account, accountData)
        }

        // Only the current user's token is mirrored in memory; for any other email the call just
        // persists.
        if (email == savedEmail) {
            setTokenObj(token)
        }
    }

    /**
     * An account without stored data yields an empty AccountData, so callers never get null;
     * malformed JSON makes Gson throw.
     */
    private fun extractDataObj(account: Account): AccountData {
        val accountDataString = accountManager.getUserData(account, KEY_ACCOUNTS_DATA)
        return if (accountDataString != null) {
            gson.fromJson(accountDataString, AccountData::class.java)
        } else {
               AccountData(mutableSetOf())
        }
    }

    private fun saveDataObj(account: Account, accountData: AccountData) {
        val dataString = gson.toJson(accountData)
        accountManager.setUserData(account, KEY_ACCOUNTS_DATA, dataString)
    }

    // Account changes are ignored
    private fun AccountsUpdatedListener() = OnAccountsUpdateListener {
    }

    init {
        // The registered listener does nothing; it runs on the main thread and is not invoked
        // immediately on registration.
        accountManager.addOnAccountsUpdatedListener(AccountsUpdatedListener(), null, false)
        savedEmail = dataProvider.getCurrentUserEmail()
        // Must follow the email load, since findSavedTokenIfItExist returns null while savedEmail
        // is null. The restored token is not checked with isValidToken here.
        tokenObj = findSavedTokenIfItExist()
    }
}
