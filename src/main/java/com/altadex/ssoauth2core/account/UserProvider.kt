/*
 * Keeps an in-memory list of system accounts in step with AccountSynchronizeService by exchanging
 * Messenger messages over bound connections. initialize binds the long-lived serviceConnection,
 * which asks the service for the accounts and supplies a reply Messenger; the DataResponseHandler
 * hands the returned AccountsWrapper back to replace systemAccounts, mark setup finished, unbind
 * and notify the callback. update sends the current list the other way. The init block also
 * subscribes to UserAccountUpdateHelper, so later pushed updates replace the list too.
 */
package com.altadex.ssoauth2core.account

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger

import com.google.gson.Gson
import com.altadex.ssoauth2core.SSOClient
import com.altadex.ssoauth2core.dto.AccountsWrapper
import com.altadex.ssoauth2core.dto.InternalSystemAccount

class UserProvider(val ssoClient: SSOClient, val mSSOContext: Context) {
    /**
     * The list is replaced as a whole, never changed in place, both by the setup reply and by
     * UserAccountUpdateHelper; update serializes whichever list is current at connect time.
     */
    var systemAccounts: MutableList<InternalSystemAccount> = ArrayList()
    /**
     * Set to true only after the collect reply is handled, and never reset here.
     */
    var isAccountSetupFinished = false
    private val userAccountUpdateHelper: UserAccountUpdateHelper
    private val gson = Gson()
    /**
     * Stays null until initialize runs; the reply lambda checks it before calling setupFinished.
     */
    private var providerSetupCallBack: ProviderSetupCallBack? = null
    fun initialize(callBack: ProviderSetupCallBack) {
        providerSetupCallBack = callBack
        val intent = Intent(mSSOContext, AccountSynchronizeService::class.java)
        mSSOContext.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    fun update() {
        val intent = Intent(mSSOContext, AccountSynchronizeService::class.java)
        // Each call binds with a fresh connection object, pushes systemAccounts as JSON under
        // ACCOUNT_JSON_KEY and unbinds it again.
        mSSOContext.bindService(intent, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val messenger = Messenger(service)
                val msg = Message.obtain()
                // Request code for sending the current accounts to the service
                msg.arg1 = AccountSynchronizeService.UPDATE_ALL_SERVICES_INFO
                val bundle = Bundle()
                // The whole list is wrapped and turned into a JSON string with Gson, so the Bundle
                // carries one string rather than account objects.
                val accountsWrapper = AccountsWrapper(systemAccounts)
                val json = gson.toJson(accountsWrapper)
                bundle.putString(AccountSynchronizeService.ACCOUNT_JSON_KEY, json)
                msg.data = bundle
                messenger.send(msg)
                // send hands the message off before the binding is released, so each update call
                // leaves no binding open.
                mSSOContext.unbindService(this)
            }

            override fun onServiceDisconnected(name: ComponentName) {}
        }, Context.BIND_AUTO_CREATE)
    }

    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            val messenger = Messenger(service)
            val msg = Message.obtain()
            // Request code for fetching the accounts; the reply arrives on replyTo
            msg.arg1 = AccountSynchronizeService.COLLECT_INFO_FROM_ALL_SERVICES
            // The reply Messenger wraps a handler whose lambda updates this object's fields when
            // the service answers.
            msg.replyTo = Messenger(DataResponseHandler(
                { userAccounts: AccountsWrapper ->
                    systemAccounts = userAccounts.systemaccountsList
                    isAccountSetupFinished = true
                    // Releases the binding made in initialize once the accounts have arrived,
                    // which must happen after systemAccounts has been replaced.
                    mSSOContext.unbindService(serviceConnection)
                    if (providerSetupCallBack != null) {
                        providerSetupCallBack!!.setupFinished()
                    }
                }
            ))
            messenger.send(msg)
        }

        override fun onServiceDisconnected(name: ComponentName) {}
    }

    class DataResponseHandler constructor(
        val callBack: (response: AccountsWrapper) -> Unit
    ) : Handler() {
        override fun handleMessage(msg: Message) {
            // The reply must carry an AccountsWrapper in obj; any other value, or null, makes this
            // cast throw.
            val accountsWrapper = msg.obj as AccountsWrapper
            callBack(accountsWrapper)
        }
    }

    /**
     * Unlike the setup reply, pushed updates replace systemAccounts but leave
     * isAccountSetupFinished and the setup callback untouched.
     */
    init {
        userAccountUpdateHelper = UserAccountUpdateHelper(mSSOContext)
        userAccountUpdateHelper.register(object :
            UserAccountUpdateCallback {
            override fun onUpdate(userAccounts: AccountsWrapper) {
                systemAccounts = userAccounts.systemaccountsList
            }
        })
    }
}
