/*
 * Delivers account-list updates to listeners in the same app through a broadcast whose action is
 * "update" followed by the package name. send packs an AccountsWrapper into the intent, and the
 * receiver that register installs unpacks it and hands it to the stored callback. unregister
 * removes that same lazily created receiver, so it should follow a register call.
 */
package com.altadex.ssoauth2core.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.altadex.ssoauth2core.dto.AccountsWrapper

class UserAccountUpdateHelper(private val context: Context) {

    private var userAccountUpdateCallback: UserAccountUpdateCallback? = null

    private val broadcastAction by lazy {
        BROADCAST_PREFIX + context.packageName
    }

    /**
     * Created once per helper so register and unregister act on the same receiver instance.
     */
    private val br by lazy {
        object : BroadcastReceiver() {
            /**
             * A null intent or one without the extra is ignored.
             */
            override fun onReceive(con: Context?, intent: Intent?) {
                val accountList =
                    intent?.getParcelableExtra<AccountsWrapper>(KEY_USER_ACCOUNT_UPDATE)
                accountList?.let {
                    userAccountUpdateCallback?.onUpdate(it)
                }
            }
        }
    }

    /**
     * A later call replaces the stored callback.
     */
    fun register(userAccountUpdateCallback: UserAccountUpdateCallback) {
        this.userAccountUpdateCallback = userAccountUpdateCallback
        val intentFilter = IntentFilter(broadcastAction)
        // From API 33 on, RECEIVER_NOT_EXPORTED keeps other apps from delivering to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.applicationContext.registerReceiver(
                br,
                intentFilter,
                Context.RECEIVER_NOT_EXPORTED
            )
        } else {
            context.applicationContext.registerReceiver(br, intentFilter)
        }
    }

    fun send(userAccounts: AccountsWrapper) {
        val intent = Intent(broadcastAction)
        // Setting the package limits delivery to receivers inside this app.
        intent.setPackage(context.packageName)
        intent.putExtra(KEY_USER_ACCOUNT_UPDATE, userAccounts)
        context.applicationContext.sendBroadcast(intent)
    }

    fun unregister() {
        context.applicationContext.unregisterReceiver(br)
    }

    companion object {
        private const val BROADCAST_PREFIX = "update"
        private const val KEY_USER_ACCOUNT_UPDATE = "key_user_account_update"

    }

}
