/*
 * Login request body with the current player's signature, level and signing timestamp.
 */
package com.zenranex.connector

import com.zenranex.connector.domestic.http.request.BaseLoginReq

data class HuaweiLoginReq(
    val ssign: String,
    val level: String,
    val ts: String,
) : BaseLoginReq()
