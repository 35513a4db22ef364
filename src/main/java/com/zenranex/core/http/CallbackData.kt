/*
 * Pairs an asynchronous callback with the response body that is handed to it on the looper thread.
 */
package com.zenranex.core.http

data class CallbackData(
    val requestCallback: BaseHttpClient.RequestCallback,
    val string: String
)
