/*
 * Sends GET requests whose whole payload is a JSON-serialized request object carried in one signed
 * query parameter. buildRequest stamps the version and method onto the request, serializes it with
 * Gson and URL-encodes it, then appends the appid and an MD5 sign built from appKey, appId and the
 * data. doGetSync blocks on the calling thread and returns the body text. doGetAsync enqueues the
 * call and posts the body, or an empty string on network failure, through a Handler to the looper
 * of the thread that built the client, where RequestCallback receives it.
 */
package com.zenranex.core.http

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.google.gson.Gson
import com.zenranex.core.http.request.BaseRequest
import com.zenranex.core.utils.SysUtils
import com.zenranex.core.utils.zenranexLog

import java.io.IOException
import java.net.URLEncoder

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

open class BaseHttpClient(
    private val gson: Gson,
    private val version: String,
    private val appId: String,
    private val appKey: String
) {

    companion object {
        const val ACTION_LOGIN = "1"
        const val ACTION_BIND = "2"
        const val PLATFORM_ANDROID = 2
    }

    interface RequestCallback {
        fun onUiThreadResponse(string: String)
    }

    private val okHttpClient = OkHttpClient.Builder().build()
    /**
     * Looper.myLooper() must not be null here, so the client has to be constructed on a thread
     * that has a looper; each message carries a CallbackData that pairs the callback with its
     * body.
     */
    private val handler = Handler(Looper.myLooper()!!) { msg ->
        val data = msg.obj as CallbackData
        data.requestCallback.onUiThreadResponse(data.string)
        false
    }

    /**
     * Runs on the caller's thread and throws IOException when the network fails, while an absent
     * body yields an empty string.
     */
    fun doGetSync(baseUrl: String, method: String, requestData: BaseRequest): String {
        val response = okHttpClient.newCall(
            buildRequest(baseUrl, method, requestData)
        ).execute()
        return response.body?.string().orEmpty()
    }

    fun doGetAsync(baseUrl: String, method: String, requestData: BaseRequest, requestCallback: RequestCallback) {
        okHttpClient.newCall(
            buildRequest(baseUrl, method, requestData)
        ).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                httpLog("onFailure ${e.message}")
                val message = Message.obtain()
                message.obj = CallbackData(requestCallback, "")
                handler.sendMessage(message)
                e.printStackTrace()
            }

            override fun onResponse(call: Call, response: Response) {
                val string = response.body?.string().orEmpty()
                httpLog("response $string")
                val message = Message.obtain()
                message.obj = CallbackData(requestCallback, string)
                handler.sendMessage(message)
            }
        })
    }

    /**
     * Changes requestData itself, so afterwards the caller's object carries this client's version
     * and method.
     */
    private fun buildRequest(baseUrl: String, method: String, requestData: BaseRequest): Request {
        requestData.version = version
        requestData.method = method

        val requestDataStr = gson.toJson(requestData)
        httpLog("request $baseUrl data $requestDataStr appId $appId")

        val encodeData = URLEncoder.encode(requestDataStr, "utf-8")

        // this host is signed over the raw data, all others over the encoded data
        return baseUrl.contains("api.sdk.example").let {
            if (it) requestDataStr else encodeData
        }.let {
            SysUtils.getMD5(appKey + appId + it)
        }.let {
            val requestUrl = "$baseUrl?data=$encodeData&appid=$appId&sign=$it"
            Request.Builder().url(requestUrl).get().build()
        }
    }

    private fun httpLog(msg: String) {
        zenranexLog("BaseHttpClient $msg")
    }
}
