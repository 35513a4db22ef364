/*
 * Connector that talks to the SDK server through DomesticHttpClient and also serves as that
 * client's HttpListener, so server responses come back into its overrides. onCreate must run
 * before any other call, because it builds the client from the config loaded by BaseConnector and
 * the chosen base URL. Login shows a progress dialog that the login response dismisses. A
 * successful login stores userId and sessionId, and later order, consume, enter-game, resume and
 * pause calls pass userId along. Order and consume responses are ignored here unless a subclass
 * overrides them.
 */
package com.zenranex.connector.domestic

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.Toast
import com.google.gson.Gson
import com.zenranex.connector.base.BaseConnector
import com.zenranex.connector.domestic.http.DomesticHttpClient
import com.zenranex.connector.domestic.http.HttpListener
import com.zenranex.connector.domestic.http.request.BaseConsumeReq
import com.zenranex.connector.domestic.http.request.BaseLoginReq
import com.zenranex.connector.domestic.http.request.BaseOrderReq
import com.zenranex.connector.domestic.http.response.BaseOrderRps
import com.zenranex.connector.domestic.http.response.LoginResponse
import com.zenranex.core.DataStoreHelper
import com.zenranex.core.GameMap
import com.zenranex.core.http.response.BaseResponse
import com.zenranex.core.utils.createProgressDialog
import com.zenranex.core.utils.getMetaData

open class DomesticConnector(
    private val activity: Activity
): BaseConnector(activity), HttpListener {

    /**
     * Assigned only in onCreate; because it is lateinit, any use before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var domesticHttpClient: DomesticHttpClient

    protected val gson: Gson by lazy { Gson() }

    /**
     * 比例
     */
    protected val rate: Int = 100

    /**
     * 根地址
     */
    protected var baseUrl: String = ""

    /**
     * 用户ID
     */
    protected var userId: String = ""

    /**
     * sessionID
     */

    protected var sessionId: String = ""

    private val progressDialog: AlertDialog by lazy {
        createProgressDialog(activity)
    }


    /**
     * Created in onCreate; it stays null until then.
     */
    private var dataStoreHelper: DataStoreHelper? = null

    /**
     * Config is read by super before baseUrl is chosen, because debug decides which host is used
     * when zenranex_sdk_url does not set one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-empty meta-data URL always wins; the debug flag chooses between the two built-in
        // hosts only when that URL is empty.
        baseUrl = getMetaData(activity, ZENRANEX_SDK_URL)
            .ifEmpty { if (debug) "https://test.gamesdk.example" else "https://gamesdk.example" }
        // Every request goes to the single entrance path under baseUrl, and this object receives
        // the responses.
        domesticHttpClient = DomesticHttpClient(
            gson, "$baseUrl/client/entrance", version, channel, channelId, gameId, gameKey, this
        )
        dataStoreHelper = DataStoreHelper(activity)
    }

    /**
     * Tapping an item opens a web view for the title at that index of the agreement list.
     */
    fun showUserAgreement() {
        AlertDialog.Builder(activity)
            .setTitle("用户协议和隐私政策")
            .setItems(getAgreementTitleList()) { _, which ->
                startWebViewActivity(activity, channel, gameId, getAgreementTitleList()[which])
            }
            .create()
            .show()
    }

    /**
     * 登录
     */
    fun connectorLogin(uid: String, appId: String, session: String, baseLoginReq: BaseLoginReq) {
        domesticHttpClient.login(
            uid, appId, session, baseLoginReq
        )
        // The dialog is shown after the request is sent and is dismissed only in onLoginResponse.
        progressDialog.show()
    }

    override fun onLoginResponse(response: LoginResponse) {
        // Only code "1" (BaseResponse.SUCCESS) counts as success. Any other code leaves the previous
        // userId and sessionId unchanged.
        if (response.code == BaseResponse.SUCCESS) {
            userId = response.uid
            sessionId = response.session
            // The device report uses the userId just stored from this response.
            domesticHttpClient.deviceInfoReport(activity, userId)
        } else {
            Toast.makeText(activity, response.message, Toast.LENGTH_SHORT).show()
        }
        progressDialog.dismiss()
    }

    /**
     * 创建订单
     */
    protected fun connectorCreateOrder(map: Map<String, String>, baseOrderReq: BaseOrderReq) {
        // Before a successful login, userId is still the empty string.
        domesticHttpClient.createOrder(userId, map, baseOrderReq)
    }

    override fun onCreateOrderResponse(json: String, response: BaseOrderRps) {}

    override fun enterGame(params: Map<String, String>) {
        // A missing server or role id is sent as an empty string rather than skipping the call.
        domesticHttpClient.onLogin(userId, params[GameMap.SERVER_ID] ?: "", params[GameMap.ROLE_ID] ?: "")
    }

    override fun onResume() {
        // The user-level reports on resume and pause replace the empty base hooks and carry the
        // current userId.
        domesticHttpClient.onResume(userId)
    }

    override fun onPause() {
        domesticHttpClient.onPause(userId)
    }

    /**
     * 消耗品二次确认订单
     */
    protected fun connectorConsumeOrder(
        orderId: String, productId: String, baseConsumeReq: BaseConsumeReq
    ) {
        domesticHttpClient.consumeOrder(userId, orderId, productId, baseConsumeReq)
    }

    override fun onConsumeResponse(json: String, response: BaseOrderRps) {}


    protected fun calculatePrice(price: String, ratio: Int): Int {
        // Integer division truncates the result: price "650" with ratio 100 gives 6. A price that
        // is not an integer string throws NumberFormatException.
        return price.toInt() / ratio
    }
}
