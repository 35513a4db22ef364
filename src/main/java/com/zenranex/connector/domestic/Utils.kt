/*
 * Shows the user-agreement consent dialog, opens the agreement pages, and reads network and SIM
 * operator details for reporting. showUserAgreementDialog builds the dialog through
 * createAgreementDialog and passes the three agreement titles as clickable spans. A click on a
 * title calls startWebViewActivity, which maps the title to a page under WEB_URL_BASE and starts
 * WebViewActivity. The agree and refuse buttons report to the AgreeListener and close the dialog.
 * getNetworkState and getOperatorName are separate helpers that return plain strings.
 */
package com.zenranex.connector.domestic

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.zenranex.connector.base.BaseConnector
import com.zenranex.connector.domestic.view.AgreeListener
import com.zenranex.connector.domestic.view.WebViewActivity
import com.zenranex.core.SpanClickListener
import com.zenranex.core.utils.getColorResource
import com.zenranex.core.utils.getIdResource
import com.zenranex.core.utils.getLayoutResource
import com.zenranex.core.utils.getMetaData
import com.zenranex.core.utils.getStringResource
import com.zenranex.core.utils.spannableString

/**
 * These titles are the clickable span texts and also the exact keys that startWebViewActivity
 * matches, so a title renamed here loses its url unless the matching branch there changes too.
 */
private val agreementTitleList: Array<String> =
    arrayOf("用户协议", "隐私政策", "第三方共享信息清单")

/**
 * 获取运营商名字
 */
internal fun getOperatorName(context: Context): String {
    val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    // Used by DomesticHttpClient.deviceInfoReport as the imsi field of its device report.
    return telephonyManager.simOperatorName
}

/**
 * 获取网络状态
 */
@SuppressLint("MissingPermission")
internal fun getNetworkState(context: Context): String {
    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // activeNetworkInfo needs the network-state permission, and the lint check for it is
    // suppressed on this function.
    val networkInfo = connectivityManager.activeNetworkInfo
    // Stays empty when there is no available network, or when the type is neither Wi-Fi nor
    // mobile, so callers get "" rather than null.
    var networkType: String = ""
    if (networkInfo != null && networkInfo.isAvailable) {
        networkType = when (networkInfo.type) {
            ConnectivityManager.TYPE_WIFI -> {
                "WIFI"
            }
            ConnectivityManager.TYPE_MOBILE -> {
                // Mobile subtype codes are grouped into 2G, 3G or 4G; for example, subtype 13
                // gives "4G" and subtype 3 gives "3G".
                when (networkInfo.subtype) {
                    1, 2, 4, 7, 11 -> {
                        "2G"
                    }
                    3, 5, 6, 8, 9, 10, 12, 14, 15 -> {
                        "3G"
                    }
                    13 -> {
                        "4G"
                    }
                    else -> {
                        // Codes not listed fall back to the subtype name. The three names below
                        // count as 3G and any other name is returned as-is, so the result is not
                        // limited to the fixed labels.
                        val subtypeName = networkInfo.subtypeName
                        if (subtypeName.equals("TD-SCDMA", ignoreCase = true) || subtypeName.equals("WCDMA", ignoreCase = true) || subtypeName.equals("CDMA2000", ignoreCase = true)) {
                            "3G"
                        } else {
                            subtypeName
                        }
                    }
                }
            }
            else -> networkType
        }
    }
    return networkType
}


const val WEB_URL_BASE = "https://sdk.gamevendor.example/pages/agreements"

/**
 * 用户协议、隐私政策、第三方共享信息清单
 */
internal fun getAgreementTitleList() = agreementTitleList

internal fun showUserAgreementDialog(activity: Activity, agreeListener: AgreeListener) {
    getAgreementTitleList().run {
        createAgreementDialog(
            activity, this.toList(),
            object : SpanClickListener {
                override fun onClick(text: String) {
                    // Channel and game ID are read from meta-data on each click, not when the
                    // dialog is built.
                    startWebViewActivity(
                        activity,
                        getMetaData(activity, BaseConnector.PUBLISH_CHANNEL),
                        getMetaData(activity, BaseConnector.ZENRANEX_GAME_ID),
                        text
                    )
                }
            },
            agreeListener
        ).show()
    }
}


/**
 * 打开协议的WebView
 */
internal fun startWebViewActivity(activity: Activity, channel: String, gameId: String, text: String) {
    // The title extra is always set, but the url extra is set only for the three known titles, so
    // any other text opens WebViewActivity without one.
    val intent = Intent(activity, WebViewActivity::class.java)
    intent.putExtra("title", text)
    when (text) {
        "用户协议" -> {
            intent.putExtra("url", "$WEB_URL_BASE/agreement.html")
        }
        "隐私政策" -> {
            // Only the privacy page takes channel and game ID as query parameters. The sharing
            // list picks a per-channel file instead; for example, channel "abc" gives
            // share_abc.html.
            intent.putExtra("url", "$WEB_URL_BASE/privacy.html?c=$channel&g=$gameId")
        }
        "第三方共享信息清单" -> {
            intent.putExtra("url", "$WEB_URL_BASE/share_$channel.html")
        }
    }
    activity.startActivity(intent)
}

/**
 * 创建自定义dialog
 */
internal fun createAgreementDialog(
    activity: Activity,
    clickList: List<String>,
    spanClickListener: SpanClickListener,
    agreementListener: AgreeListener
): AlertDialog {

    // Inflating into a new FrameLayout attaches the layout to it and returns that FrameLayout, so
    // the findViewById calls below search inside it.
    val view = LayoutInflater.from(activity)
        .inflate(activity.getLayoutResource("connector_dialog_agreement"), FrameLayout(activity))
    val agreeView: TextView = view.findViewById(activity.getIdResource("connector_agreement_agree"))
    val refuseView: TextView = view.findViewById(activity.getIdResource("connector_agreement_refuse"))
    val contentView: TextView = view.findViewById(activity.getIdResource("connector_agreement_content"))
    //设置协议文本内容
    val string = activity.getString(activity.getStringResource("connector_agreement_content"))
    // The resource text is a format string. The bracketed titles inserted here are written out by
    // hand, separately from agreementTitleList.
    val text = String.format(string, "《用户协议》、《隐私政策》和《第三方共享信息清单》")
    contentView.text = text.spannableString(activity.resources.getColor(activity.getColorResource("zenranex_blue_light")), clickList, spanClickListener)
    contentView.movementMethod = LinkMovementMethod.getInstance()

    val dialog = AlertDialog.Builder(activity)
        .setView(view)
        .setCancelable(false)
        .create()

    agreeView.setOnClickListener {
        agreementListener.onAgree()
        dialog.dismiss()
    }

    refuseView.setOnClickListener {
        agreementListener.onRefuse()
        dialog.dismiss()
    }
    // Returned unshown; showUserAgreementDialog calls show().
    return dialog
}
