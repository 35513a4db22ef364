/*
 * Immutable login response with uid, session, identity, idnum and age strings, where create()
 * returns an instance whose fields are all empty.
 */
package com.zenranex.connector.domestic.http.response

import com.zenranex.core.http.response.BaseResponse

data class LoginResponse(
    val uid: String,
    val session: String,
    val identity: String,
    val idnum: String,
    val age: String
): BaseResponse() {
    companion object {
        fun create() = LoginResponse(
            uid = "",
            session = "",
            identity = "",
            idnum = "",
            age = ""
        )
    }
}
