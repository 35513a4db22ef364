package com.zenranex.connector.domestic.http.request

import com.zenranex.core.http.request.BaseRequest

/**
 * 描述 基础请求信息
 */
open class ConnectorBaseReq (
    var channel: String = "",
    var channelid: String = ""
): BaseRequest()
