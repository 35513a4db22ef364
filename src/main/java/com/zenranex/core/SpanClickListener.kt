/*
 * Callback that receives the text of a clicked span.
 */
package com.zenranex.core

interface SpanClickListener {
    fun onClick(text: String)
}
