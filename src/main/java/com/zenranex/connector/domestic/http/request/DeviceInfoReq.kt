package com.zenranex.connector.domestic.http.request

import com.zenranex.core.http.request.BaseRequest

/**
 * 描述 提交设备信息
 */
data class DeviceInfoReq(
    val accountId: String,
    val channelId: String,
    val deviceId: String,
    val mobile: String,
    val res: String,
    val os: String,
    val ne: String,
    val no: String
):BaseRequest()
