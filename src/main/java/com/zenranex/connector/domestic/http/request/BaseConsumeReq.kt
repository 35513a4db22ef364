package com.zenranex.connector.domestic.http.request

/**
 * 描述 消费请求
 */
open class BaseConsumeReq(
    var uid: String = "",
    var plattype: String = "",
    var product: String = "",
    var viplevel: String = "",
    var cpinfo: String = "",
    var mac: String = "",
    var order: String = ""
): ConnectorBaseReq()
