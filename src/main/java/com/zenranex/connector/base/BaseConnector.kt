/*
 * Base class for channel connectors, bound to one Activity; every game hook and lifecycle hook
 * does nothing until a subclass overrides it. onCreate must run first, because it loads the debug
 * flag and the game and channel settings from meta-data into the protected fields that subclasses
 * read. The class also provides a lazily built exit confirmation dialog and a check, by
 * reflection, of which methods ZenranexConnector declares.
 */
package com.zenranex.connector.base

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import com.zenranex.core.utils.getMetaData
import com.zenranex.core.utils.zenranexLog
import kotlin.system.exitProcess

open class BaseConnector(private val activity: Activity) {

    /**
     * debug模式开关
     */
    protected var debug = false

    /**
     * 游戏ID
     */
    protected var gameId = ""

    /**
     * 游戏密钥
     */
    protected var gameKey = ""

    /**
     * 渠道版本号
     **/
    protected var version = ""

    /**
     * 渠道
     */
    protected var channel = ""

    /**
     * 渠道ID
     */
    protected var channelId = ""


    /**
     * Built only on first access. The positive button ends the process with status 0 without
     * finishing the activity, and the negative button only prints an empty line before the dialog
     * closes.
     */
    protected val exitDialog: AlertDialog by lazy {
        AlertDialog.Builder(activity)
            .setTitle("退出提示")
            .setMessage("确定要退出当前游戏吗?")
            .setNegativeButton("取消") { _, _ -> println() }
            .setPositiveButton("退出") { _, _ -> exitProcess(0) }
            .create()
    }

    /**
     * Every hook from here through onRequestPermissionsResult is an empty default; subclasses
     * override only the ones their channel uses.
     */
    open fun init() {}

    open fun login() {}

    open fun wxLogin() {}

    open fun logout() {}

    open fun pay(params: Map<String, String>) {}

    open fun exit() {}

    open fun createRole(params: Map<String, String>) {}

    open fun enterGame(params: Map<String, String>) {}

    open fun recordRoleInf(params: Map<String, String>) {}

    open fun enterPlatform() {}

    open fun onRestart() {}

    open fun onStart() {}

    open fun onResume() {}

    open fun onPause() {}

    open fun onStop() {}

    open fun onDestroy() {}



    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){}

    open fun onNewIntent(intent: Intent?) {}

    open fun onSaveInstanceState(outState: Bundle?) {}

    open fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}


    open fun onCreate(savedInstanceState: Bundle?) {
        // Only the exact text "true" turns debug on; any other value, including "TRUE", leaves it
        // false.
        debug = getMetaData(activity, ZENRANEX_SDK_DEBUG) == "true"
        // All of these values are kept as the raw strings read from meta-data.
        gameId = getMetaData(activity, ZENRANEX_GAME_ID)
        gameKey = getMetaData(activity, ZENRANEX_GAME_KEY)
        channel = getMetaData(activity, PUBLISH_CHANNEL)
        channelId = getMetaData(activity, PUBLISH_CHANNEL_ID)
        version = getMetaData(activity, PUBLISH_CHANNEL_VERSION)
    }

    /**
     * Any declared method with this name returns true, whatever its parameters. A null name or a
     * missing ZenranexConnector class gives false.
     */
    open fun isFunctionSupported(func: String?): Boolean {
        try {
            // The class is looked up by name at run time, so this base class has no compile-time
            // reference to it.
            val clazz = Class.forName("com.zenranex.connector.ZenranexConnector")
            val methodArray = clazz.declaredMethods
            for (method in methodArray) {
                if (method.name == func) {
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }


    protected fun connectorLog(msg: String) {
        // Every message gets the "ZenranexConnector " prefix.
        zenranexLog("ZenranexConnector $msg")
    }


    /**
     * These are meta-data key names. onCreate reads all but ZENRANEX_SDK_URL, which
     * DomesticConnector reads.
     */
    companion object{
        /**
         * debug模式标识
         */
        const val ZENRANEX_SDK_DEBUG = "zenranex_sdk_debug"

        /**
         * 游戏ID
         */
        const val ZENRANEX_GAME_ID = "zenranex_game_id"

        /**
         * 游戏密钥
         */
        const val ZENRANEX_GAME_KEY = "zenranex_game_key"

        /**
         * 渠道标识符
         */
        const val PUBLISH_CHANNEL = "publish_channel"

        /**
         * 渠道ID
         */
        const val PUBLISH_CHANNEL_ID = "publish_channel_id"

        /**
         * 渠道版本号
         **/
        const val PUBLISH_CHANNEL_VERSION = "publish_channel_version"

        /**
         * 服务器根地址，设置时替代固定地址
         **/
        const val ZENRANEX_SDK_URL = "zenranex_sdk_url"
    }

}
