/*
 * Keeps a JSON list of accounts in step across installed apps that expose a service with the sync
 * action and category. Clients bind and send messages whose arg1 picks the operation, handled one
 * at a time on a private HandlerThread. A push saves the JSON locally, then InfoSender binds to
 * each other package's service and delivers it as UPDATE_LOCAL_INFO. A collect uses InfoCollector,
 * whose OneItemGetter objects ask each other service for its saved JSON; the answers and the local
 * copy are then merged by email, saved and returned to the requester.
 */
package com.altadex.ssoauth2core.account

import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ResolveInfo
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.util.Log
import com.altadex.ssoauth2core.dto.AccountsWrapper
import com.altadex.ssoauth2core.dto.InternalSystemAccount
import com.altadex.ssoauth2core.misc.DataProvider
import com.google.gson.Gson

class AccountSynchronizeService : Service() {
    /**
     * One store for the account JSON, shared by the handler and every collector it starts.
     */
    private val dataProvider = DataProvider(this)

    /**
     * Created and started in onCreate and quit in onDestroy, so incoming messages run off the main
     * thread in arrival order.
     */
    private lateinit var thread: HandlerThread

    override fun onCreate() {
        super.onCreate()
        thread = HandlerThread("AccountSyncThread")
        thread.start()
        val newThreadLooper: Looper = thread.looper
        val incomingHandler = IncomingHandler(this, dataProvider, newThreadLooper)
        messenger = Messenger(incomingHandler)
    }

    // Messages already queued are still handled before the thread ends.
    override fun onDestroy() {
        thread.quitSafely()
        super.onDestroy()
    }

    /**
     * Set in onCreate; onBind depends on onCreate having already run, which the Service lifecycle
     * ensures.
     */
    private lateinit var messenger: Messenger
    override fun onBind(intent: Intent): IBinder {
        return messenger.binder
    }

    /**
     * Dispatches on msg.arg1 rather than msg.what; values other than the four codes are ignored.
     */
    class IncomingHandler(val context: Context, val dataProvider: DataProvider, looper: Looper) : Handler(looper) {
        private val gson = Gson()

        private val userAccountUpdateHelper = UserAccountUpdateHelper(context)

        /**
         * Holds the requester of the latest collect or single-item request.
         */
        private var replyToMessenger: Messenger? = null
        override fun handleMessage(msg: Message) {
            when (msg.arg1) {
                UPDATE_LOCAL_INFO -> {
                    // A missing key becomes an empty string, which is still saved and which Gson
                    // parses to null, so the null check below skips the update.
                    val json = msg.data.getString(ACCOUNT_JSON_KEY) ?: ""
                    dataProvider.saveJson(json)
                    val accountsWrapper = gson.fromJson(json, AccountsWrapper::class.java)
                    if (accountsWrapper != null) {
                        userAccountUpdateHelper.send(accountsWrapper)
                    }
                }
                // Saves the data here first, then forwards the same JSON to every other package.
                UPDATE_ALL_SERVICES_INFO -> {
                    val json = msg.data.getString(ACCOUNT_JSON_KEY) ?: ""
                    dataProvider.saveJson(json)
                    shareInfo(json)
                }
                COLLECT_INFO_FROM_ALL_SERVICES -> {
                    replyToMessenger = msg.replyTo
                    executeInfoReceiver()
                }
                // Answers with this app's saved JSON in the Bundle under ACCOUNT_JSON_KEY, leaving
                // arg1 unset.
                REQUEST_TO_ONE_SERVICE_LOCAL_INFO -> {
                    replyToMessenger = msg.replyTo
                    val answer = Message.obtain()
                    val bundle = Bundle()
                    bundle.putString(ACCOUNT_JSON_KEY, dataProvider.getSavedJson())
                    answer.data = bundle
                    msg.replyTo.send(answer)
                }
            }
        }

        private fun shareInfo(json: String) {
            val intent = Intent()
            intent.addCategory(SYNC_SERVICE_CATEGORY)
            intent.action = SYNC_SERVICE_ACTION
            // The result can include this app's own service, which the package check below filters
            // out.
            val infoList = context.packageManager.queryIntentServices(intent, 0)
            val senderList = arrayListOf<InfoSender>()
            for (resolveInfo in infoList) {
                if (resolveInfo.serviceInfo.packageName != context.packageName) {
                    val sender = InfoSender(context, resolveInfo, json)
                    sender.execute()
                    senderList.add(sender)
                }
            }
        }

        private fun executeInfoReceiver() {
            // Kept here, so each collect answers the messenger that asked for it even when
            // another request replaces replyToMessenger before the answer is ready.
            val replyTo = replyToMessenger
            val intent = Intent()
            intent.addCategory(SYNC_SERVICE_CATEGORY)
            intent.action = SYNC_SERVICE_ACTION
            val infoList = context.packageManager.queryIntentServices(intent, 0)
            // The callback receives the merged AccountsWrapper in answer.obj.
            InfoCollector(context, dataProvider, infoList) {
                val answer = Message.obtain()
                answer.obj = it
                replyTo?.send(answer)
            }.execute()
        }

    }

    /**
     * Binds to one other service, sends the JSON as UPDATE_LOCAL_INFO and unbinds right after
     * sending, so each binding carries one message.
     */
    class InfoSender(val context: Context, private val resolveInfo: ResolveInfo, val json: String) {

        fun execute() {
            val intent = Intent()
            intent.component = ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name)
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        }

        private val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                val messenger = Messenger(service)
                val message = Message.obtain()
                message.arg1 = UPDATE_LOCAL_INFO
                val bundle = Bundle()
                bundle.putString(ACCOUNT_JSON_KEY, json)
                message.data = bundle
                messenger.send(message)
                context.unbindService(this)
            }

            override fun onServiceDisconnected(name: ComponentName) {

            }
        }
    }

    class InfoCollector(val context: Context, val dataProvider: DataProvider, val resolveInfoList: List<ResolveInfo>, val result: (AccountsWrapper) -> Unit) {
        /**
         * Collects raw answers, null when a copy could not be bound or sent no data.
         */
        private val jsonResultList = mutableListOf<String?>()

        fun execute() {
            val oneItemGetterList = arrayListOf<OneItemGetter>()
            for (info in resolveInfoList) {
                if (info.serviceInfo.packageName != context.packageName) {
                    oneItemGetterList.add(OneItemGetter(context, info))
                }
            }

            // With no other packages, the merge runs at once and returns only the local data.
            if (oneItemGetterList.isNotEmpty()) {
                for (item in oneItemGetterList) {
                    // For example, with three resolved services of which one is this app's own,
                    // two getters run and completion fires when the list holds two answers.
                    item.execute {
                        jsonResultList.add(it)
                        // every service except this app's own one has answered
                        if (jsonResultList.size == resolveInfoList.size - 1) {
                            dataCompleted()
                        }
                    }
                }
            } else {
                dataCompleted()
            }


        }

        private fun dataCompleted() {
            // The local copy is appended last, so for a duplicate email it overwrites the account
            // from other apps.
            val localData = dataProvider.getSavedJson()
            jsonResultList.add(localData)
            val gson = Gson()
            // Keyed by email; a later entry with the same email replaces the earlier one, and the
            // order of values follows the HashMap, not the answers.
            val accountsList = hashMapOf<String, InternalSystemAccount>()
            for (result in jsonResultList) {
                // Null and empty answers are skipped, so a silent or unbound copy adds no
                // accounts.
                if (result != null) {
                    if (result.isNotEmpty()) {
                        val accountsWrapper = gson.fromJson(result, AccountsWrapper::class.java)
                        accountsWrapper.systemaccountsList.forEach {
                            accountsList[it.email] = it
                        }
                    }
                }
            }
            val accountsWrapper = AccountsWrapper()
            accountsWrapper.apply {
                systemaccountsList.addAll(accountsList.values)
            }
            // The merged list replaces the local store before the requester is answered.
            saveSyncedData(gson, accountsWrapper)
            result(accountsWrapper)
        }

        class OneItemGetter(val context: Context, private val resolveInfo: ResolveInfo) {
            fun execute(callBack: (String?) -> Unit) {
                // Stored because the answer arrives later, through the reply handler.
                finishCallBack = callBack
                val intent = Intent()
                intent.component = ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name)
                // A copy that cannot be bound answers with no data, so the collect still completes.
                if (!context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                    callBack(null)
                }
            }

            internal var finishCallBack: ((String?) -> Unit) = {}

            private val serviceConnection = object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    val messenger = Messenger(service)
                    val message = Message.obtain()
                    message.arg1 = REQUEST_TO_ONE_SERVICE_LOCAL_INFO
                    // Each reply fires the callback once and then releases the binding.
                    val handler = OneItemGetterHandler {
                        finishCallBack(it)
                        unBind()
                    }
                    message.replyTo = Messenger(handler)
                    messenger.send(message)
                }


                override fun onServiceDisconnected(name: ComponentName) {
                    Log.i("AccountSynchronizeService", "MEDIAROOM-InfoSender-onServiceDisconnected")
                }
            }

            internal fun unBind() {
                context.unbindService(serviceConnection)
            }

            /**
             * Handler() takes the looper of the thread that creates it, here the thread delivering
             * onServiceConnected, so replies are handled there.
             */
            class OneItemGetterHandler(val callBack: (String?) -> Unit) : Handler() {
                override fun handleMessage(msg: Message) {
                    // Yields null when the reply has no ACCOUNT_JSON_KEY entry.
                    callBack(msg.data.getString(ACCOUNT_JSON_KEY))
                }
            }
        }

        private fun saveSyncedData(gson: Gson, accountsWrapper: AccountsWrapper) {
            val json = gson.toJson(accountsWrapper)
            dataProvider.saveJson(json)
        }
    }

    companion object {
        /**
         * The same codes travel in both directions between copies of this service in different
         * apps.
         */
        const val UPDATE_LOCAL_INFO = 1
        const val UPDATE_ALL_SERVICES_INFO = 2
        const val COLLECT_INFO_FROM_ALL_SERVICES = 3
        const val REQUEST_TO_ONE_SERVICE_LOCAL_INFO = 4

        /**
         * Another package's service must declare this action and category to be found by
         * queryIntentServices.
         */
        const val SYNC_SERVICE_ACTION = "altadex.oauth.action"
        const val SYNC_SERVICE_CATEGORY = "altadex.oauth.category"
        const val ACCOUNT_JSON_KEY = "jsonKey"
        const val ACCOUNT_DATA_PREF = "AccountSynchronizeService"
    }
}
