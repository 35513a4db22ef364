package com.zenranex.connector.domestic.http.request

/**
 * 描述 登录请求
 */
open class BaseLoginReq(
    var appid: String = "",
    var session: String = "", // 三方返回的token
    var uid: String = "", // 三方返回的uid
    var extra: String = ""
): ConnectorBaseReq()
