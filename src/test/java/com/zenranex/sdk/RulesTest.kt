/*
 * Tests the connector's helpers and its HTTP client directly, with few GameSDK calls. They cover
 * which page each agreement title opens, which titles become links, how the connection is named,
 * how requests are signed and priced, and how unreadable answers become a network failure. The
 * DomesticHttpClient tests use the listener below, which gathers every response it is handed, in
 * order.
 */
package com.zenranex.sdk

import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.text.style.ClickableSpan
import com.google.gson.Gson
import com.sun.net.httpserver.HttpServer
import com.zenranex.connector.domestic.WEB_URL_BASE
import com.zenranex.connector.domestic.getNetworkState
import com.zenranex.connector.domestic.http.DomesticHttpClient
import com.zenranex.connector.domestic.http.HttpListener
import com.zenranex.connector.domestic.http.request.AccountInfoReq
import com.zenranex.connector.domestic.http.request.BaseConsumeReq
import com.zenranex.connector.domestic.http.request.BaseLoginReq
import com.zenranex.connector.domestic.http.request.BaseOrderReq
import com.zenranex.connector.domestic.http.response.BaseOrderRps
import com.zenranex.connector.domestic.http.response.LoginResponse
import com.zenranex.connector.domestic.startWebViewActivity
import com.zenranex.core.GameMap
import com.zenranex.core.SpanClickListener
import com.zenranex.core.http.BaseHttpClient
import com.zenranex.core.http.response.BaseResponse
import com.zenranex.core.utils.SysUtils
import com.zenranex.core.utils.spannableString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import java.net.InetSocketAddress

class RulesTest : GameHost() {
    /**
     * Must equal the game key the server checks, since the test expects the request signed with it
     * to be accepted.
     */
    private val gameKey = "k3y5ampl3g4m3k3y"
    private val responses = mutableListOf<BaseResponse>()
    private val listener = object : HttpListener {
        override fun onLoginResponse(response: LoginResponse) { responses += response }
        override fun onCreateOrderResponse(json: String, response: BaseOrderRps) { responses += response }
        override fun onConsumeResponse(json: String, response: BaseOrderRps) { responses += response }
    }

    private fun client(url: String) =
        DomesticHttpClient(Gson(), url, "1.0.0", "huawei", "8", "1001", gameKey, listener)

    @Test
    fun eachAgreementTitleOpensItsOwnPage() {
        val main = launchMain().get()
        val pages = listOf("用户协议", "第三方共享信息清单", "其他").map {
            startWebViewActivity(main, "huawei", "1001", it)
            shadowOf(main).nextStartedActivity
        }
        assertEquals("$WEB_URL_BASE/agreement.html", pages[0].getStringExtra("url"))
        assertEquals("$WEB_URL_BASE/share_huawei.html", pages[1].getStringExtra("url"))
        // A title with no page of its own still opens the screen with its title, but with no url.
        assertNull(pages[2].getStringExtra("url"))
        assertEquals("其他", pages[2].getStringExtra("title"))
    }

    @Test
    fun agreementTextLinksOnlyTheTitlesItHolds() {
        val text = "请阅读《用户协议》".spannableString(0, listOf("用户协议", "隐私政策"), object : SpanClickListener {
            override fun onClick(text: String) {}
        })
        // Only the first title is in the text; it follows four characters, so its span starts at
        // 4, and the absent title gets none.
        assertEquals(4, text.getSpanStart(text.getSpans(0, text.length, ClickableSpan::class.java).single()))
    }

    @Test
    fun networkStateNamesTheConnection() {
        val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
        fun state(type: Int, subtype: Int = 0, subtypeName: String? = null, available: Boolean = true): String {
            // Connected, with the given availability; a subtype name is set only when one is
            // passed.
            val info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, subtype, available, true)
            subtypeName?.let { info.setSubtype(subtype, it) }
            connectivity.setActiveNetworkInfo(info)
            return getNetworkState(app)
        }
        assertEquals("WIFI", state(ConnectivityManager.TYPE_WIFI))
        // Mobile subtypes map to generation names; subtype 17 gives 3G when named td-scdma, and 20
        // named NR gives NR.
        assertEquals("2G", state(ConnectivityManager.TYPE_MOBILE, 2))
        assertEquals("3G", state(ConnectivityManager.TYPE_MOBILE, 15))
        assertEquals("4G", state(ConnectivityManager.TYPE_MOBILE, 13))
        assertEquals("3G", state(ConnectivityManager.TYPE_MOBILE, 17, "td-scdma"))
        assertEquals("NR", state(ConnectivityManager.TYPE_MOBILE, 20, "NR"))
        // Ethernet, an unavailable network and no active network all give an empty name.
        assertEquals("", state(ConnectivityManager.TYPE_ETHERNET))
        assertEquals("", state(ConnectivityManager.TYPE_WIFI, available = false))
        connectivity.setActiveNetworkInfo(null)
        assertEquals("", getNetworkState(app))
    }

    @Test
    fun requestsAreSignedOverTheEncodedDataWithTheGameKey() {
        // getMD5 gives lowercase hex, and byte2hex pads each byte to two digits: 0x0a gives 0a,
        // 0xff gives ff.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SysUtils.getMD5("abc"))
        assertEquals("0aff", SysUtils.byte2hex(byteArrayOf(0x0a, 0xff.toByte())))
        val url = server.url() + "/client/entrance"
        // The account id needs URL encoding, so a signature over the raw data would not match.
        val signed = BaseHttpClient(Gson(), "1.0.0", "1001", gameKey).doGetSync(url, "103", AccountInfoReq("玩家 1"))
        val otherKey = BaseHttpClient(Gson(), "1.0.0", "1001", "other").doGetSync(url, "103", AccountInfoReq("玩家 1"))
        // Code 1 means the server accepted the signature; 0 means it refused the one made with the
        // other key.
        assertEquals("1", Gson().fromJson(signed, BaseResponse::class.java).code)
        assertEquals("0", Gson().fromJson(otherKey, BaseResponse::class.java).code)
    }

    @Test
    fun orderAmountIsThePriceInCentsCutToWholeUnits() {
        val client = client(server.url() + "/client/entrance")
        for (price in listOf("650", "99")) {
            // Only the price is given, so count stays 0; 650 cents becomes 6 and 99 becomes 0, the
            // remainder being cut off.
            client.createOrder("10001", mapOf(GameMap.PRODUCT_PRICE to price), BaseOrderReq())
        }
        assertTrue(waitFor { served("202").size == 2 })
        assertEquals(setOf("6", "0"), served("202").map { it["amount"].asString }.toSet())
        assertEquals(setOf("0"), served("202").map { it["count"].asString }.toSet())
    }

    @Test
    fun answersThatCannotBeReadCountAsNetworkFailures() {
        // Answers every request with status 200 and whatever body holds at that moment.
        val other = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        var body = ""
        other.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write(body.toByteArray()) }
        }
        other.start()
        // Started and stopped at once, so nobody listens on its port and the connection fails.
        val closed = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).also { it.start(); it.stop(0) }
        try {
            for ((url, answer) in listOf("http://127.0.0.1:${other.address.port}/" to "", "http://127.0.0.1:${other.address.port}/" to "not json{",
                    "http://127.0.0.1:${closed.address.port}/" to "")) {
                // Set before the three calls; the handler reads it when each request arrives.
                body = answer
                responses.clear()
                val client = client(url)
                client.login("player-1", "100000001", "sign", BaseLoginReq())
                client.createOrder("10001", emptyMap(), BaseOrderReq())
                client.consumeOrder("10001", "order1", "gold60", BaseConsumeReq())
                assertTrue(waitFor { responses.size == 3 })
                // An empty body, broken JSON and a refused connection each give code -1 with the
                // same network message for all three calls.
                assertEquals(listOf("-1" to "网络异常"), responses.map { it.code to it.message }.distinct())
            }
        } finally {
            other.stop(0)
        }
    }
}
