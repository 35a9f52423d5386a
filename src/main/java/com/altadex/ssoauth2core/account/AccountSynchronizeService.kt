package com.altadex.ssoauth2core.account

import com.altadex.ssoauth2core.dto.AccountsWrapper

class AccountSynchronizeService : android.app.Service() {
    private val dataProvider = com.altadex.ssoauth2core.misc.DataProvider(this)

    private lateinit var thread: android.os.HandlerThread

    override fun onCreate() {
        super.onCreate()
        thread = android.os.HandlerThread("AccountSyncThread")
        thread.start()
        val newThreadLooper: android.os.Looper = thread.looper
        val incomingHandler = IncomingHandler(this, dataProvider, newThreadLooper)
        messenger = android.os.Messenger(incomingHandler)
    }

    // Messages already queued are still handled before the thread ends.
    override fun onDestroy() {
        thread.quitSafely()
        super.onDestroy()
    }

    private lateinit var messenger: android.os.Messenger
    override fun onBind(intent: android.content.Intent): android.os.IBinder {
        return messenger.binder
    }

    class IncomingHandler(val context: android.content.Context, val dataProvider: com.altadex.ssoauth2core.misc.DataProvider, looper: android.os.Looper) : android.os.Handler(looper) {
        private val gson = com.google.gson.Gson()

        private val userAccountUpdateHelper = UserAccountUpdateHelper(context)

        private var replyToMessenger: android.os.Messenger? = null
        override fun handleMessage(msg: android.os.Message) {
            when (msg.arg1) {
                UPDATE_LOCAL_INFO -> {
                    val json = msg.data.getString(ACCOUNT_JSON_KEY) ?: ""
                    dataProvider.saveJson(json)
                    val accountsWrapper = gson.fromJson(json, AccountsWrapper::class.java)
                    if (accountsWrapper != null) {
                        userAccountUpdateHelper.send(accountsWrapper)
                    }
                }
                UPDATE_ALL_SERVICES_INFO -> {
                    val json = msg.data.getString(ACCOUNT_JSON_KEY) ?: ""
                    dataProvider.saveJson(json)
                    shareInfo(json)
                }
                COLLECT_INFO_FROM_ALL_SERVICES -> {
                    replyToMessenger = msg.replyTo
                    executeInfoReceiver()
                }
                REQUEST_TO_ONE_SERVICE_LOCAL_INFO -> {
                    replyToMessenger = msg.replyTo
                    val answer = android.os.Message.obtain()
                    val bundle = android.os.Bundle()
                    bundle.putString(com.altadex.ssoauth2core.account.AccountSynchronizeService.Companion.ACCOUNT_JSON_KEY, dataProvider.getSavedJson())
                    answer.data = bundle
                    msg.replyTo.send(answer)
                }
            }
        }

        private fun shareInfo(json: String) {
            val intent = android.content.Intent()
            intent.addCategory(com.altadex.ssoauth2core.account.AccountSynchronizeService.Companion.SYNC_SERVICE_CATEGORY)
            intent.action = com.altadex.ssoauth2core.account.AccountSynchronizeService.Companion.SYNC_SERVICE_ACTION
            val infoList = context.packageManager.queryIntentServices(intent, 0)
            val senderList = arrayListOf<com.altadex.ssoauth2core.account.AccountSynchronizeService.InfoSender>()
            for (resolveInfo in infoList) {
                if (resolveInfo.serviceInfo.packageName != context.packageName) {
                    val sender = com.altadex.ssoauth2core.account.AccountSynchronizeService.InfoSender(context, resolveInfo, json)
                    sender.execute()
                    senderList.add(sender)
                }
            }
        }

        private fun executeInfoReceiver() {
            // Kept here, so each collect answers the messenger that asked for it even when
            // another request replaces replyToMessenger before the answer is ready.
            val replyTo = replyToMessenger
            val intent = android.content.Intent()
            intent.addCategory(com.altadex.ssoauth2core.account.AccountSynchronizeService.Companion.SYNC_SERVICE_CATEGORY)
            intent.action = com.altadex.ssoauth2core.account.AccountSynchronizeService.Companion.SYNC_SERVICE_ACTION
            val infoList = context.packageManager.queryIntentServices(intent, 0)
            com.altadex.ssoauth2core.account.AccountSynchronizeService.InfoCollector(context, dataProvider, infoList) {
                val answer = android.os.Message.obtain()
                answer.obj = it
                replyTo?.send(answer)
            }.execute()
        }

    }

    class InfoSender(val context: android.content.Context, private val resolveInfo: android.content.pm.ResolveInfo, val json: String) {

        fun execute() {
            val intent = android.content.Intent()
            intent.component = android.content.ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name)
            context.bindService(intent, serviceConnection, android.content.Context.BIND_AUTO_CREATE)
        }

        private val serviceConnection = object : android.content.ServiceConnection {
            override fun onServiceConnected(name: android.content.ComponentName, service: android.os.IBinder) {
                val messenger = android.os.Messenger(service)
                val message = android.os.Message.obtain()
                message.arg1 = UPDATE_LOCAL_INFO
                val bundle = android.os.Bundle()
                bundle.putString(com.altadex.ssoauth2core.account.AccountSynchronizeService.Companion.ACCOUNT_JSON_KEY, json)
                message.data = bundle
                messenger.send(message)
                context.unbindService(this)
            }

            override fun onServiceDisconnected(name: android.content.ComponentName) {

            }
        }
    }

    class InfoCollector(val context: android.content.Context, val dataProvider: com.altadex.ssoauth2core.misc.DataProvider, val resolveInfoList: List<android.content.pm.ResolveInfo>, val result: (com.altadex.ssoauth2core.dto.AccountsWrapper) -> Unit) {
        private val jsonResultList = mutableListOf<String?>()

        fun execute() {
            val oneItemGetterList = arrayListOf<OneItemGetter>()
            for (info in resolveInfoList) {
                if (info.serviceInfo.packageName != context.packageName) {
                    oneItemGetterList.add(OneItemGetter(context, info))
                }
            }

            if (oneItemGetterList.isNotEmpty()) {
                for (item in oneItemGetterList) {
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
            val localData = dataProvider.getSavedJson()
            jsonResultList.add(localData)
            val gson = com.google.gson.Gson()
            val accountsList = hashMapOf<String, com.altadex.ssoauth2core.dto.InternalSystemAccount>()
            for (result in jsonResultList) {
                if (result != null) {
                    if (result.isNotEmpty()) {
                        val accountsWrapper = gson.fromJson(result, com.altadex.ssoauth2core.dto.AccountsWrapper::class.java)
                        accountsWrapper.systemaccountsList.forEach {
                            accountsList[it.email] = it
                        }
                    }
                }
            }
            val accountsWrapper = com.altadex.ssoauth2core.dto.AccountsWrapper()
            accountsWrapper.apply {
                systemaccountsList.addAll(accountsList.values)
            }
            saveSyncedData(gson, accountsWrapper)
            result(accountsWrapper)
        }

        class OneItemGetter(val context: android.content.Context, private val resolveInfo: android.content.pm.ResolveInfo) {
            fun execute(callBack: (String?) -> Unit) {
                finishCallBack = callBack
                val intent = android.content.Intent()
                intent.component = android.content.ComponentName(resolveInfo.serviceInfo.packageName, resolveInfo.serviceInfo.name)
                // A copy that cannot be bound answers with no data, so the collect still completes.
                if (!context.bindService(intent, serviceConnection, android.content.Context.BIND_AUTO_CREATE)) {
                    callBack(null)
                }
            }

            internal var finishCallBack: ((String?) -> Unit) = {}

            private val serviceConnection = object : android.content.ServiceConnection {
                override fun onServiceConnected(name: android.content.ComponentName, service: android.os.IBinder) {
                    val messenger = android.os.Messenger(service)
                    val message = android.os.Message.obtain()
                    message.arg1 = com.altadex.ssoauth2core.account.AccountSynchronizeService.Companion.REQUEST_TO_ONE_SERVICE_LOCAL_INFO
                    val handler = OneItemGetterHandler {
                        finishCallBack(it)
                        unBind()
                    }
                    message.replyTo = android.os.Messenger(handler)
                    messenger.send(message)
                }


                override fun onServiceDisconnected(name: android.content.ComponentName) {
                    android.util.Log.i("AccountSynchronizeService", "MEDIAROOM-InfoSender-onServiceDisconnected")
                }
            }

            internal fun unBind() {
                context.unbindService(serviceConnection)
            }

            class OneItemGetterHandler(val callBack: (String?) -> Unit) : android.os.Handler() {
                override fun handleMessage(msg: android.os.Message) {
                    callBack(msg.data.getString(com.altadex.ssoauth2core.account.AccountSynchronizeService.Companion.ACCOUNT_JSON_KEY))
                }
            }
        }

        private fun saveSyncedData(gson: com.google.gson.Gson, accountsWrapper: com.altadex.ssoauth2core.dto.AccountsWrapper) {
            val json = gson.toJson(accountsWrapper)
            dataProvider.saveJson(json)
        }
    }

    companion object {
        const val UPDATE_LOCAL_INFO = 1
        const val UPDATE_ALL_SERVICES_INFO = 2
        const val COLLECT_INFO_FROM_ALL_SERVICES = 3
        const val REQUEST_TO_ONE_SERVICE_LOCAL_INFO = 4

        const val SYNC_SERVICE_ACTION = "altadex.oauth.action"
        const val SYNC_SERVICE_CATEGORY = "altadex.oauth.category"
        const val ACCOUNT_JSON_KEY = "jsonKey"
        const val ACCOUNT_DATA_PREF = "AccountSynchronizeService"
    }
}
