package com.zenranex.connector.domestic.http.request

import com.zenranex.core.http.request.BaseRequest

/**
 * 描述 上报账号信息
 */
data class AccountInfoReq(
    val accountId: String,
):BaseRequest()
