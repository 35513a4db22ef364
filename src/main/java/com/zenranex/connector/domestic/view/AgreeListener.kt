/*
 * Callback with two outcomes: the user either agrees or refuses.
 */
package com.zenranex.connector.domestic.view

interface AgreeListener {
    fun onAgree()
    fun onRefuse()
}
