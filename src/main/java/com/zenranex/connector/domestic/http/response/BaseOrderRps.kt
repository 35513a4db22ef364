/*
 * Response model holding one order string, which is empty by default and when built through
 * create().
 */
package com.zenranex.connector.domestic.http.response

import com.zenranex.core.http.response.BaseResponse

class BaseOrderRps(
    var order : String = ""
): BaseResponse() {
    companion object {
        fun create() = BaseOrderRps(
            order = ""
        )
    }
}
