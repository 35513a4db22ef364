/*
 * Connects the game to Huawei Mobile Services for initialization, account sign-in, in-app payment
 * and the floating game toolbar, and reports each outcome to the ConnectorListener. Sign-in goes
 * from login() through the HMS sign-in screen to onActivityResult, which fetches the current
 * player and passes its signature data to connectorLogin; the server's answer is handled in
 * onLoginResponse. A payment goes from pay() to a server order, then to an IAP purchase intent,
 * then to onActivityResult, which sends the purchase token to connectorConsumeOrder; the outcome
 * arrives in onConsumeResponse. payParams and pOrder carry state between these steps, so a
 * purchase result is always matched to the most recent pay() call and server order.
 */
package com.zenranex.connector

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.IntentSender

import com.huawei.hms.common.ApiException
import com.huawei.hms.iap.Iap
import com.huawei.hms.iap.entity.InAppPurchaseData
import com.huawei.hms.iap.entity.OrderStatusCode
import com.huawei.hms.iap.entity.OwnedPurchasesReq
import com.huawei.hms.iap.entity.PurchaseIntentReq
import com.huawei.hms.jos.AppParams
import com.huawei.hms.jos.JosApps
import com.huawei.hms.jos.games.Games
import com.huawei.hms.jos.games.PlayersClient
import com.huawei.hms.jos.games.buoy.BuoyClient
import com.huawei.hms.support.account.request.AccountAuthParams
import com.huawei.hms.support.hwid.HuaweiIdAuthManager
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService
import com.huawei.hms.utils.ResourceLoaderUtil
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack
import com.zenranex.connector.base.ConnectorListener
import com.zenranex.connector.domestic.DomesticConnector
import com.zenranex.connector.domestic.http.request.BaseOrderReq
import com.zenranex.connector.domestic.http.response.BaseOrderRps
import com.zenranex.connector.domestic.http.response.LoginResponse
import com.zenranex.core.GameMap
import com.zenranex.core.http.response.BaseResponse
import com.zenranex.core.utils.getMetaData

import org.json.JSONException

import kotlin.system.exitProcess

/**
 * Results of the sign-in and purchase screens started on activity reach this class only through
 * onActivityResult, where they are told apart by the request codes below.
 */
class ZenranexConnector(private val activity: Activity, private val ldListener: ConnectorListener) :
    DomesticConnector(activity) {

    companion object {
        private const val REQUEST_CODE_HUAWEI_LOGIN = 1000
        private const val REQUEST_CODE_HUAWEI_PAY = 2000

        /**
         * Compared with ApiException status codes: this one retries login from a failed sign-in
         * parse, and the next two open the install dialog from init and from sign-in.
         */
        private const val HMS_CORE_INSTALL_SUCCESS = 8
        private const val INIT_CANCEL_INSTALL_HMS_CORE = 907135003
        private const val LOGIN_CANCEL_INSTALL_HMS_CORE = 13
    }

    /**
     * Parameters of the last pay() call, read for the product id. They stay null before the first
     * payment, and in that case the consume call sends an empty product id.
     */
    private var payParams: Map<String, String>? = null
    /**
     * Server order id from the latest successful order response. It is sent as the purchase's
     * developerPayload, which is how replacementOrder recovers it later.
     */
    private var pOrder: String
    /**
     * Set only by login(). If logout runs before any login, nothing is signed out and
     * onLogoutSuccess is never called.
     */
    private var idAuthService: HuaweiIdAuthService? = null
    private var playersClient: PlayersClient? = null
    private var buoyClient: BuoyClient? = null

    init {
        this.pOrder = ""
    }

    override fun init() {
        super.init()

        // The float window is shown before HMS init starts. onResume and onPause toggle it only
        // after this assignment, because until then buoyClient is null and the safe calls do
        // nothing.
        buoyClient = Games.getBuoyClient(activity)
        buoyClient?.showFloatWindow()

        huaweiInit()
    }

    /**
     * 检查更新
     */
    private fun checkUpdate() {
        // Runs only after a successful init. The update check is asynchronous, so onInitSuccess
        // does not wait for it to finish.
        val appUpdateClient = JosApps.getAppUpdateClient(activity)
        appUpdateClient.checkAppUpdate(activity, object : CheckUpdateCallBack {

            override fun onUpdateInfo(intent: Intent?) {
                // A null intent produces no log entry and no dialog.
                if (intent != null) {
                    val status = intent.getIntExtra("status", -1)
                    val failCode = intent.getIntExtra("failcause", -1)
                    val failReason = intent.getStringExtra("failreason")
                    connectorLog(
                        "$channel checkAppUpdate STATUS $status FAIL_CODE $failCode" +
                                " FAIL_REASON $failReason"
                    )

                    val info = intent.getSerializableExtra("updatesdk_update_info")
                    // The update dialog appears only when the intent carries an ApkUpgradeInfo;
                    // the other callbacks just log what they receive.
                    if (info is ApkUpgradeInfo) {
                        appUpdateClient.showUpdateDialog(activity, info, true)
                    }
                }
            }

            override fun onMarketInstallInfo(intent: Intent) {
                connectorLog("$channel onMarketInstallInfo")
            }

            override fun onMarketStoreError(code: Int) {
                connectorLog("$channel onMarketStoreError code $code")
            }

            override fun onUpdateStoreError(code: Int) {
                connectorLog("$channel onUpdateStoreError code $code")
            }
        })
    }

    private fun huaweiInit() {
        val josService = JosApps.getJosAppsClient(activity)
        // The resource loader gets its context before init, which runs on the next line.
        ResourceLoaderUtil.setmContext(activity)
        // If HMS ever invokes the callback given to AppParams, the whole process ends.
        josService.init(AppParams(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME) {
            exitProcess(0)
        })
            .addOnSuccessListener {
                connectorLog("$channel init Success")
                checkUpdate()
                ldListener.onInitSuccess(channelId)
            }
            .addOnFailureListener {
                if (it is ApiException) {
                    connectorLog("$channel init statusCode ${it.statusCode} message ${it.message}")
                    // Any status code other than the two matched here is only logged. In that
                    // case, and for failures that are not ApiException, the listener is not told.
                    when (it.statusCode) {
                        7401 -> exitProcess(0)
                        INIT_CANCEL_INSTALL_HMS_CORE -> showInstallHms()
                    }
                }
            }
    }

    override fun login() {
        super.login()

        // The service is stored so that logout() can sign out of the same session. The result
        // comes back under REQUEST_CODE_HUAWEI_LOGIN.
        val authParams = HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams()
        idAuthService = HuaweiIdAuthManager.getService(activity, authParams)
        activity.startActivityForResult(idAuthService?.signInIntent, REQUEST_CODE_HUAWEI_LOGIN)
    }

    override fun onLoginResponse(response: LoginResponse) {
        super.onLoginResponse(response)

        // Code "1" (BaseResponse.SUCCESS) is taken as success here and in the order and consume
        // responses.
        if (response.code == BaseResponse.SUCCESS) {
            // After a successful login, owned purchases still on the account are consumed again
            // through replacementOrder.
            replacementOrder()
            // userId and sessionId are properties inherited from the base class.
            ldListener.onLoginSuccess(channelId, userId, sessionId, emptyMap())
        } else {
            ldListener.onLoginFailed(channelId, emptyMap())
        }
    }

    override fun pay(params: Map<String, String>) {
        super.pay(params)

        // The params are stored before the order request, because the product id is needed again
        // when the order response and the purchase result arrive.
        payParams = params
        connectorCreateOrder(params, BaseOrderReq())
    }

    override fun onCreateOrderResponse(json: String, response: BaseOrderRps) {
        super.onCreateOrderResponse(json, response)

        if (response.code == "1") {
            // Each new order overwrites pOrder, so only the latest order is consumed from the pay
            // result.
            pOrder = response.order
            val purchaseIntentReq = PurchaseIntentReq()
            // With no stored params, productId is left unset on the request.
            payParams?.let { purchaseIntentReq.productId = it[GameMap.PRODUCT_ID] }
            purchaseIntentReq.priceType = 0
            purchaseIntentReq.developerPayload = pOrder

            Iap.getIapClient(activity).createPurchaseIntent(purchaseIntentReq)
                .addOnSuccessListener {
                    val status = it.status
                    // Without a resolution, no pay screen opens and no listener callback follows
                    // from this branch.
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(
                                activity,
                                REQUEST_CODE_HUAWEI_PAY
                            )
                        } catch (exp: IntentSender.SendIntentException) {
                            exp.printStackTrace()
                        }
                    }
                }.addOnFailureListener {
                    if (it is ApiException) {
                        connectorLog(
                            "$channel createPurchaseIntent statusCode ${it.statusCode} " +
                                    "message ${it.message}"
                        )
                    }
                    // Every purchase-intent failure reports onPayFailed with an empty string,
                    // whatever its type.
                    ldListener.onPayFailed("")
                }
        } else {
            ldListener.onPayFailed("")
        }
    }

    override fun onConsumeResponse(json: String, response: BaseOrderRps) {
        super.onConsumeResponse(json, response)

        if (response.code == "1") {
            ldListener.onPaySuccess(response.order)
        } else {
            // A failed consume triggers a rescan. For example, if the server rejects the consume
            // for order A, A is still owned, so replacementOrder sends it again with A's
            // developerPayload, and a success later reaches onPaySuccess.
            replacementOrder()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Null data means neither branch runs, so the listener gets no login or pay callback for
        // this result.
        if (data == null) {
            connectorLog("$channel onActivityResult data == null")
            return
        }

        when (requestCode) {
            REQUEST_CODE_HUAWEI_LOGIN -> {
                HuaweiIdAuthManager.parseAuthResultFromIntent(data)
                    .addOnSuccessListener {
                        playersClient = Games.getPlayersClient(activity)
                        playersClient?.currentPlayer
                            ?.addOnSuccessListener {
                                connectorLog("$channel getCurrentPlayer onSuccess userId $userId")
                                // The level is converted to a string to match HuaweiLoginReq's
                                // fields.
                                val req = HuaweiLoginReq(
                                    it.playerSign, it.level.toString(), it.signTs
                                )
                                // The player id, the app_id meta-data value and the player
                                // signature go to the base class's login request.
                                connectorLogin(
                                    it.playerId,
                                    getMetaData(activity, "app_id"),
                                    it.playerSign, req
                                )
                            }
                            ?.addOnFailureListener {
                                if (it is ApiException) {
                                    connectorLog(
                                        "$channel getCurrentPlayer statusCode ${it.statusCode} " +
                                                "message ${it.message}"
                                    )
                                }
                                ldListener.onLoginFailed(channelId, emptyMap())
                            }
                    }
                    .addOnFailureListener {
                        if (it is ApiException) {
                            connectorLog(
                                "$channel parseAuthResultFromIntent statusCode ${it.statusCode} " +
                                        "message ${it.message}"
                            )
                            when (it.statusCode) {
                                // Sign-in is restarted from scratch, which launches a new sign-in
                                // screen.
                                HMS_CORE_INSTALL_SUCCESS -> login()
                                LOGIN_CANCEL_INSTALL_HMS_CORE -> showInstallHms()
                                // Any other failure ends the login and tells the game.
                                else -> ldListener.onLoginFailed(channelId, emptyMap())
                            }
                        }
                    }
            }
            REQUEST_CODE_HUAWEI_PAY -> {
                val purchaseResultInfo = Iap.getIapClient(activity)
                    .parsePurchaseResultInfoFromIntent(data)

                connectorLog(
                    "$channel pay result code ${purchaseResultInfo.returnCode} " +
                            "message ${purchaseResultInfo.errMsg}"
                )
                when (purchaseResultInfo.returnCode) {
                    // Only ORDER_STATE_SUCCESS leads to a consume; every other return code reports
                    // onPayFailed.
                    OrderStatusCode.ORDER_STATE_SUCCESS -> {
                        val inAppPurchaseData = purchaseResultInfo.inAppPurchaseData
                        try {
                            // Parses the purchase JSON. On a JSONException nothing is consumed and
                            // the listener hears nothing here, although replacementOrder after a
                            // later login can still pick the purchase up.
                            val inAppPurchaseDataBean = InAppPurchaseData(inAppPurchaseData)
                            val productId = if (payParams != null) {
                                payParams!![GameMap.PRODUCT_ID] ?: ""
                            } else {
                                ""
                            }
                            // Consumes against pOrder, the order from the latest
                            // onCreateOrderResponse, not against the payload inside the purchase
                            // data.
                            connectorConsumeOrder(
                                pOrder, productId, HuaweiConsumeReq(
                                    inAppPurchaseDataBean.purchaseToken
                                )
                            )
                        } catch (JSONException: JSONException) {
                            JSONException.printStackTrace()
                        }
                    }
                    else -> {
                        ldListener.onPayFailed("")
                    }
                }
            }
        }
    }

    private fun showInstallHms() {
        // The dialog cannot be dismissed, and its single button reruns huaweiInit. While init
        // keeps failing with the same code, the dialog keeps coming back.
        AlertDialog.Builder(activity)
            .setTitle("安装完成华为移动服务（HMS Core）后才可进入游戏")
            .setPositiveButton("是") { _, _ -> huaweiInit() }
            .setCancelable(false)
            .create()
            .show()
    }

    /**
     * Reads the account's owned purchases and sends each one to the server for consumption. It
     * runs after a successful login and after a failed consume.
     */
    private fun replacementOrder() {
        val req = OwnedPurchasesReq()
        req.priceType = 0

        Iap.getIapClient(activity).obtainOwnedPurchases(req)
            .addOnSuccessListener {
                connectorLog("$channel obtainOwnedPurchases success")
                // A null result or a null list does nothing.
                if (it != null && it.inAppPurchaseDataList != null) {
                    val list: List<String?> = it.inAppPurchaseDataList
                    for (str in list) {
                        connectorLog("$channel inAppPurchaseData $str")
                        try {
                            val inAppPurchaseData = InAppPurchaseData(str)
                            // The developerPayload is the pOrder value set in
                            // onCreateOrderResponse, so each purchase is consumed under its own
                            // server order id. The product id comes from the purchase itself
                            // rather than from payParams.
                            connectorConsumeOrder(
                                inAppPurchaseData.developerPayload,
                                inAppPurchaseData.productId,
                                HuaweiConsumeReq(
                                    inAppPurchaseData.purchaseToken
                                )
                            )
                        } catch (e: JSONException) {
                            // A malformed entry is skipped and the loop goes on with the rest.
                            e.printStackTrace()
                        }
                    }
                }
            }
            .addOnFailureListener {
                if (it is ApiException) {
                    connectorLog(
                        "$channel obtainOwnedPurchases statusCode ${it.statusCode} " +
                                "message ${it.message}"
                    )
                }
            }
    }

    override fun exit() {
        super.exit()

        // exitDialog is inherited from the base class.
        exitDialog.show()
    }

    override fun logout() {
        super.logout()

        val task = idAuthService?.signOut()
        // onLogoutSuccess fires on completion, whether or not the sign-out succeeded.
        task?.addOnCompleteListener {
            connectorLog("$channel signOut Complete")
            ldListener.onLogoutSuccess()
        }
    }

    override fun onResume() {
        super.onResume()

        buoyClient?.showFloatWindow()
    }

    override fun onPause() {
        super.onPause()

        buoyClient?.hideFloatWindow()
    }
}
