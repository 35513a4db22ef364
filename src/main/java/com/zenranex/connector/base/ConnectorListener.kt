/*
 * Callbacks a caller implements to receive connector results. Login and account-switch successes
 * carry a user id, a session and an extra string map; payment results carry only an order string.
 */
package com.zenranex.connector.base

interface ConnectorListener {
    fun onInitSuccess(channel: String)

    fun onLoginSuccess(channel: String, userId: String, session: String, ext: Map<String, String>)

    fun onLoginFailed(channel: String, ext: Map<String, String>)

    fun onSwitchAccountSuccess(channel: String, userId: String, session: String, ext: Map<String, String>)

    fun onLogoutSuccess()

    fun onPaySuccess(order: String)

    fun onPayFailed(order: String)
}
