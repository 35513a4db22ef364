/*
 * Receives DomesticHttpClient's parsed login, order-creation and consume replies; the order
 * callbacks also get the raw response text.
 */
package com.zenranex.connector.domestic.http

import com.zenranex.connector.domestic.http.response.BaseOrderRps
import com.zenranex.connector.domestic.http.response.LoginResponse

interface HttpListener {
    fun onLoginResponse(response: LoginResponse)
    fun onCreateOrderResponse(json: String, response: BaseOrderRps)
    fun onConsumeResponse(json: String, response: BaseOrderRps)
}
