package com.zenranex.connector.domestic.http.request

/**
 * 描述 创建订单请求
 */
open class BaseOrderReq(
    var uid: String = "",
    var plattype: String = "", // 平台类型
    var product: String = "", // 产品ID
    var viplevel: String = "", // VIP等级
    var cpinfo: String = "", // CP信息
    var mac: String = "", // MAC地址
    var count: String = "", // 购买数量
    var amount: String = "",
    var serverid: String = "",
    var roleid: String = "",
    var level: String = ""
): ConnectorBaseReq()
