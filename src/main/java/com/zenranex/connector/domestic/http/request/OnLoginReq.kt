package com.zenranex.connector.domestic.http.request

import com.zenranex.core.http.request.BaseRequest

/**
 * 描述 上报登录请求
 */
data class OnLoginReq(
    val accountId: String,
    val serverId: String,
    val charId: String
):BaseRequest()
