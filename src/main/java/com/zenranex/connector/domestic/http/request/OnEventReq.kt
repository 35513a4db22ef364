package com.zenranex.connector.domestic.http.request

import com.zenranex.core.http.request.BaseRequest

/**
 * 描述 上报事件请求
 */
data class OnEventReq (
    val accountId: String,
    val eventId: String,
    val eventData: String
):BaseRequest()
