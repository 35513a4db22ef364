/*
 * Request body for consuming a purchase, carrying its store purchase token.
 */
package com.zenranex.connector

import com.zenranex.connector.domestic.http.request.BaseConsumeReq

data class HuaweiConsumeReq constructor(
    val purchaseToken: String,
) : BaseConsumeReq()
