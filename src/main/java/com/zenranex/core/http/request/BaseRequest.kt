/*
 * Base request carrying version and method strings, both defaulting to empty.
 */
package com.zenranex.core.http.request

open class BaseRequest(
    var version: String = "",
    var method: String = ""
)
