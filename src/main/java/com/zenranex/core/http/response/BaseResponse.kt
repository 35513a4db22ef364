/*
 * Base response whose defaults describe a failure until a server value overwrites them.
 */
package com.zenranex.core.http.response

open class BaseResponse(
    var code: String = "-1",
    var message: String = "网络异常"
) {

    companion object {
        const val SUCCESS = "1"
    }
}
