/*
 * Application base that installs AppExceptionHandler as the default crash handler on create.
 */
package com.zenranex.connector.base

import android.app.Application

open class BaseApplication: Application() {

    override fun onCreate() {
        super.onCreate()
        // 设置该CrashHandler为本应用程序的处理类
        Thread.setDefaultUncaughtExceptionHandler(AppExceptionHandler(this))
    }

}
