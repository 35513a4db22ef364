/*
 * Keeps booleans and strings in a private shared-preferences file named zenranex_sdk_data. Writes
 * go through apply(), so they are saved asynchronously, and reading an absent key returns false or
 * an empty string.
 */
package com.zenranex.core

import android.content.Context

class DataStoreHelper(context: Context) {

    private val sp = context.getSharedPreferences(
        "zenranex_sdk_data",
        Context.MODE_PRIVATE
    )

    fun saveBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key,value).apply()
    }

    fun getBoolean(key: String): Boolean {
        return sp.getBoolean(key,false)
    }

    fun saveString(key: String, value: String) {
        sp.edit().putString(key,value).apply()
    }

    fun getString(key: String): String {
        return sp.getString(key,"").orEmpty()
    }

}
