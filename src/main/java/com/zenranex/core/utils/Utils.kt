/*
 * Android helpers: debug logging, a main-thread check, resource lookups by name in the host
 * package, manifest meta-data reads, a non-cancellable progress dialog, colored clickable spans
 * and a device identifier. The resource lookups return 0 when the name is missing, so
 * createProgressDialog relies on the named layout and style existing. getDeviceId tries a MAC
 * address, then ANDROID_ID, then a random UUID. It returns the first value that isLegalId accepts.
 */
package com.zenranex.core.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.zenranex.core.NoLineClickSpan
import com.zenranex.core.SpanClickListener

import java.util.UUID

fun zenranexLog(msg: String) {
    Log.d("ZenranexSDK", msg)
}

fun isMainThread(): Boolean {
    return Looper.getMainLooper().thread == Thread.currentThread()
}

fun Context.getIdResource(name: String): Int {
    // getIdentifier returns 0 when packageName has no resource of this name and type.
    return resources.getIdentifier(name, "id", packageName)
}

fun Context.getColorResource(name: String): Int {
    return resources.getIdentifier(name, "color", packageName)
}

fun Context.getStringResource(name: String): Int {
    return resources.getIdentifier(name, "string", packageName)
}

fun Context.getLayoutResource(name: String): Int {
    return resources.getIdentifier(name, "layout", packageName)
}

fun Context.getStyleResource(name: String): Int {
    return resources.getIdentifier(name, "style", packageName)
}

fun getMetaData(context: Context, key: String): String {
    var value = ""
    try {
        val appInfo = context.packageManager.getApplicationInfo(
            context.packageName,
            PackageManager.GET_META_DATA
        )
        // metaData is null when the manifest has no meta-data at all. Any value type is turned
        // into text with toString, and a missing key yields "".
        value = appInfo.metaData?.get(key)?.toString() ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
    }
    return value
}

fun createProgressDialog(activity: Activity): AlertDialog {
    val v = LayoutInflater.from(activity)
        .inflate(activity.getLayoutResource("zenranex_dialog_progress"), FrameLayout(activity))
    return AlertDialog.Builder(activity, activity.getStyleResource("Style.ZenranexDialog")).setView(v)
        .setCancelable(false).create()
}

/**
 * Colors and makes clickable the first occurrence of each listed word; the listener receives the
 * matched word itself. A word that does not occur is skipped.
 */
fun String.spannableString(
    textColor: Int,
    clickList: List<String>,
    spanClickListener: SpanClickListener
): SpannableString {
    val span = SpannableString(this)
    clickList.forEach {
        // indexOf finds only the first occurrence. For "a or a" with ["a"], only the span from 0
        // to 1 is marked.
        val index = this.indexOf(it)
        if (index < 0) return@forEach
        val len = it.length
        // INCLUSIVE_INCLUSIVE makes text inserted at either edge of the word join the span.
        span.setSpan(
            ForegroundColorSpan(textColor),
            index,
            index + len,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        span.setSpan(
            object : NoLineClickSpan() {
                override fun onClick(v: View) {
                    // The listener gets the list entry it, so callers tell links apart by the word
                    // itself.
                    spanClickListener.onClick(it)
                }
            },
            index,
            index + len,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
    }
    return span
}

/**
 * 获取设备唯一标识
 */
fun getDeviceId(ctx: Context?): String {
    // The MAC address comes first, ANDROID_ID is the first fallback and the UUID is the last.
    val macAddr = SysUtils.getLocalMacAddressFromIp()
    if (isLegalId(macAddr)) {
        return macAddr ?: ""
    } else {
        val androidID = getAndroidId(ctx)
        if (isLegalId(androidID)) {
            return androidID ?: ""
        } else {
            // A fresh UUID is drawn on each call, so this branch gives a different id every time.
            val uuid = getUUID()
            if (isLegalId(uuid)) {
                return uuid
            }
        }
    }
    // This is reached only when even the UUID is rejected.
    return ""
}

/**
 * 随机生成uuid
 */
private fun getUUID(): String {
    return UUID.randomUUID().toString()
}

/**
 * 获取AndroidID
 */
private fun getAndroidId(ctx: Context?): String? {
    return Settings.Secure.getString(ctx?.contentResolver, Settings.Secure.ANDROID_ID)
}

/**
 * 判断获取的设备ID是否合法
 */
private fun isLegalId(id: String?): Boolean {
    // Accepts any non-null id except the text "null" in any case, the empty string and a fixed
    // list of literal placeholder values.
    if (id != null && !id.equals(
            "null",
            ignoreCase = true
        ) && "" != id && "02:00:00:00:00:00" != id && "00:00:00:00:00:00" != id && "020000000000" != id && "000000000000" != id && "000000000000000" != id && "9774d56d682e549c" != id && "zeros" != id && "asterisks" != id
    ) {
        return true
    }
    return false
}
