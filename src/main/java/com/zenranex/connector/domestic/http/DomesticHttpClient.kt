/*
 * Builds and sends the server requests for login, order creation, order consumption and activity
 * reporting, all through doGetAsync with a method code from the companion object. login,
 * createOrder and consumeOrder fill a request object supplied by the caller and add channel fields
 * through httpRequest. They then parse the reply with Gson and pass it to HttpListener. The
 * reporting calls build their own requests, send them directly and ignore the reply. The MAC
 * address is computed lazily once and shared by both order calls.
 */
package com.zenranex.connector.domestic.http

import android.app.Activity
import android.os.Build
import android.util.DisplayMetrics
import com.google.gson.Gson
import com.zenranex.connector.domestic.getNetworkState
import com.zenranex.connector.domestic.getOperatorName
import com.zenranex.connector.domestic.http.request.AccountInfoReq
import com.zenranex.connector.domestic.http.request.BaseConsumeReq
import com.zenranex.connector.domestic.http.request.BaseLoginReq
import com.zenranex.connector.domestic.http.request.BaseOrderReq
import com.zenranex.connector.domestic.http.request.ConnectorBaseReq
import com.zenranex.connector.domestic.http.request.DeviceInfoReq
import com.zenranex.connector.domestic.http.request.OnEventReq
import com.zenranex.connector.domestic.http.request.OnLoginReq
import com.zenranex.connector.domestic.http.response.BaseOrderRps
import com.zenranex.connector.domestic.http.response.LoginResponse
import com.zenranex.core.GameMap
import com.zenranex.core.http.BaseHttpClient
import com.zenranex.core.utils.SysUtils
import com.zenranex.core.utils.getDeviceId

/**
 * baseUrl picks the server for every request; appId and appKey also go to BaseHttpClient.
 */
internal class DomesticHttpClient(
    private val gson: Gson,
    private val baseUrl: String,
    private val version: String,
    private val channel: String,
    private val channelId: String,
    private val appId: String,
    private val appKey: String,
    private val httpListener: HttpListener
) : BaseHttpClient(gson, version, appId, appKey) {

    companion object {
        /**
         * These are candidate values for the baseUrl argument; the class itself only reads
         * baseUrl.
         */
        const val BASE_TEST_URL = "https://testapi.gamevendor.example"
        const val BASE_URL = "https://api.gamevendor.example"
        /**
         * Codes passed as doGetAsync's method argument: 10x codes for the reporting calls, 20x
         * codes for login and payment.
         */
        const val METHOD_DEVICE = "101"
        const val METHOD_ON_LOGIN = "102"
        const val METHOD_ON_RESUME = "103"
        const val METHOD_ON_PAUSE = "104"
        const val METHOD_ON_EVENT = "105"

        const val METHOD_LOGIN = "201"
        const val METHOD_CREATE_ORDER = "202"
        const val METHOD_CONSUME = "205"
    }

    /**
     * Resolved on first use by createOrder or consumeOrder, then reused for the life of the
     * client.
     */
    private val macAddress by lazy {
        SysUtils.getLocalMacAddressFromIp()
    }

    /**
     * Only login, createOrder and consumeOrder go through here, so only their requests get channel
     * and channelid. The reporting calls pass their requests to doGetAsync unchanged.
     */
    private fun httpRequest(baseUrl: String, method: String, requestData: ConnectorBaseReq, requestCallback: BaseHttpClient.RequestCallback) {
        requestData.channel = channel
        requestData.channelid = channelId
        doGetAsync(baseUrl, method, requestData, requestCallback)
    }

    fun login(uid: String, appId: String, session: String, baseLoginReq: BaseLoginReq) {
        baseLoginReq.run {
            this.uid = uid
            // The request's appid is this argument, not the constructor's appId.
            this.appid = appId
            this.session = session
            httpRequest(baseUrl = baseUrl, method = METHOD_LOGIN, requestData = this, requestCallback = object : BaseHttpClient.RequestCallback {
                override fun onUiThreadResponse(string: String) {

                    // A null parse result or any parse exception becomes LoginResponse.create(),
                    // so the listener always receives an object.
                    val rps = try {
                        gson.fromJson(string, LoginResponse::class.java) ?: LoginResponse.create()
                    } catch (ex: Exception) {
                        LoginResponse.create()
                    }
                    httpListener.onLoginResponse(rps)

                }
            })
        }
    }

    fun createOrder(uid: String, map: Map<String, String>, baseOrderReq: BaseOrderReq) {
        baseOrderReq.run {
            this.uid = uid
            // Missing map entries default to "", or to "0" for count and price, so an incomplete
            // map still produces a request.
            this.product = map[GameMap.PRODUCT_ID] ?: ""
            this.count = map[GameMap.PRODUCT_COUNT] ?: "0"
            val productPrice = map[GameMap.PRODUCT_PRICE] ?: "0"
            this.serverid = map[GameMap.SERVER_ID] ?: ""
            this.roleid = map[GameMap.ROLE_ID] ?: ""
            this.level = map[GameMap.ROLE_GRADE] ?: ""
            // The game's extra data is Base64-encoded into cpinfo; when it is absent, the empty
            // string is encoded.
            this.cpinfo = SysUtils.getBase64Encode(map[GameMap.EXT] ?: "")
            // Price is divided by 100 with integer division, so "600" becomes amount "6". A
            // non-numeric price makes parseInt throw before any request is sent.
            this.amount = (Integer.parseInt(productPrice) / 100).toString()
            this.mac = macAddress
            // viplevel and plattype are fixed values, the same ones that consumeOrder sends.
            this.viplevel = "0"
            this.plattype = "2"
            httpRequest(baseUrl = baseUrl, method = METHOD_CREATE_ORDER, requestData = this, requestCallback = object : BaseHttpClient.RequestCallback {
                override fun onUiThreadResponse(string: String) {

                    val rps = try {
                        gson.fromJson(string, BaseOrderRps::class.java) ?: BaseOrderRps.create()
                    } catch (ex: Exception) {
                        BaseOrderRps.create()
                    }
                    // The raw text is passed along with the parsed object, even when parsing fell
                    // back to BaseOrderRps.create().
                    httpListener.onCreateOrderResponse(string, rps)
                }
            })
        }
    }

    fun consumeOrder(uid: String, orderId: String, productId: String, baseConsumeReq: BaseConsumeReq) {
        baseConsumeReq.run {
            this.uid = uid
            this.order = orderId
            this.mac = macAddress
            // Unlike createOrder, this call sends cpinfo empty.
            this.cpinfo = ""
            this.product = productId
            this.viplevel = "0"
            this.plattype = "2"
            httpRequest(baseUrl = baseUrl, method = METHOD_CONSUME, requestData = this, requestCallback = object : BaseHttpClient.RequestCallback {
                override fun onUiThreadResponse(string: String) {

                    val rps = try {
                        gson.fromJson(string, BaseOrderRps::class.java) ?: BaseOrderRps.create()
                    } catch (ex: Exception) {
                        BaseOrderRps.create()
                    }
                    httpListener.onConsumeResponse(string, rps)
                }
            })
        }
    }

    // 上报角色登录数据
    fun onLogin(uid: String, gameServer: String, charId: String) {
        val req = OnLoginReq(uid, gameServer, charId)
        doGetAsync(baseUrl = baseUrl, method = METHOD_ON_LOGIN, requestData = req, requestCallback = object : BaseHttpClient.RequestCallback {
            override fun onUiThreadResponse(string: String) {
                // The reply is ignored; printing an empty line is the whole handler here, as in
                // the other reporting calls.
                println()
            }
        })
    }

    // 进入前台
    fun onResume(uid: String) {
        // onResume and onPause send the same AccountInfoReq and differ only in method code.
        val req = AccountInfoReq(uid)
        doGetAsync(baseUrl = baseUrl, method = METHOD_ON_RESUME, requestData = req, requestCallback = object : BaseHttpClient.RequestCallback {
            override fun onUiThreadResponse(string: String) {
                println()
            }
        })
    }

    //退到后台
    fun onPause(uid: String) {
        val req = AccountInfoReq(uid)
        doGetAsync(baseUrl = baseUrl, method = METHOD_ON_PAUSE, requestData = req, requestCallback = object : BaseHttpClient.RequestCallback {
            override fun onUiThreadResponse(string: String) {
                println()
            }
        })
    }

    //程序主动上传一些游戏事件
    fun onEvent(uid: String, eventId: String, eventData: String) {
        val req = OnEventReq(uid, eventId, eventData)
        doGetAsync(baseUrl = baseUrl, method = METHOD_ON_EVENT, requestData = req, requestCallback = object : BaseHttpClient.RequestCallback {
            override fun onUiThreadResponse(string: String) {
                println()
            }
        })
    }

    @Suppress("DEPRECATION")
    fun deviceInfoReport(activity: Activity?, accountId: String) {
        // With no activity, nothing is sent.
        if (activity != null) {
            // getMetrics fills the DisplayMetrics in place. This deprecated display API is why the
            // function suppresses deprecation warnings.
            val screenSize = DisplayMetrics().apply {
                activity.windowManager.defaultDisplay.getMetrics(this)
            }
            // For example, 1080 by 2340 pixels gives "1080 * 2340".
            val resolution = screenSize.widthPixels.toString() + " * " + screenSize.heightPixels.toString()
            val netWork = getNetworkState(activity)
            val imsi = getOperatorName(activity)
            // The request's imei position receives channelId and its imsi position the SIM
            // operator name. The device identifier is sent separately as device.
            val imei = channelId //渠道编号
            val device = getDeviceId(activity)
            val brand = Build.BRAND
            val systemVersion = Build.VERSION.RELEASE

            val deviceInfoReq = DeviceInfoReq(accountId, imei, device, brand, resolution, systemVersion, netWork, imsi)

            doGetAsync(baseUrl = baseUrl, method = METHOD_DEVICE, requestData = deviceInfoReq, requestCallback = object : BaseHttpClient.RequestCallback {
                override fun onUiThreadResponse(string: String) {
                    println()
                }
            })
        }
    }

}
