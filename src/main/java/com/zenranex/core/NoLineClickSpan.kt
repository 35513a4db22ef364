/*
 * Base clickable span that replaces the default link styling, so clicked text is drawn without an
 * underline; subclasses supply onClick.
 */
package com.zenranex.core

import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class NoLineClickSpan : ClickableSpan() {
    /**
     * 去点击字体的下划线
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
