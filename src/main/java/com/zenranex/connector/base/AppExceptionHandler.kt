/*
 * Writes a crash report file under the app's external files directory, then passes the throwable
 * on to whatever default handler existed when this object was built. On each uncaught exception it
 * fills one shared map with the package version and every static field of Build. It then writes
 * that map, followed by the stack trace of the throwable and of each cause, as UTF-8 text.
 * Failures while collecting or writing are only logged, so the forward to the earlier handler
 * still runs.
 */
package com.zenranex.connector.base

import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.zenranex.core.utils.zenranexLog
import java.io.File
import java.io.FileOutputStream
import java.io.PrintWriter
import java.io.StringWriter
import java.io.Writer
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

class AppExceptionHandler(private val application: Application) : Thread.UncaughtExceptionHandler {
    // 用来存储设备信息和异常信息
    private val infos = HashMap<String, String>()
    /**
     * Second precision in the file name means two crashes within the same second target the same
     * path, and the later write replaces the earlier file.
     */
    private val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    // The default handler before this one, which ends the process after the log is written.
    private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

    /**
     * It writes the file and then hands the crash on to the earlier default handler.
     */
    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        // 收集设备信息
        collectDeviceInfo(application)
        saveCrashInfo2File(throwable)
        // If no default handler was set before construction, handling ends once the file is
        // written.
        previousHandler?.uncaughtException(thread, throwable)
    }

    /**
     * 收集设备参数信息
     */
    private fun collectDeviceInfo(ctx: Context) {
        try {
            val pm = ctx.packageManager
            val pi = pm.getPackageInfo(ctx.packageName, PackageManager.GET_ACTIVITIES)
            if (pi != null) {
                val versionName = if (pi.versionName == null) "null" else pi.versionName
                // The int versionCode is stored as decimal text, for example 12 becomes "12".
                val versionCode = pi.versionCode.toString()
                infos["versionName"] = versionName
                infos["versionCode"] = versionCode
            }
        } catch (e: PackageManager.NameNotFoundException) {
            zenranexLog("AppExceptionHandler an error occured when collect package info")
        }
        // Each Build field is read inside its own try, so a field that cannot be read is skipped
        // without losing the others. field[null] reads a static value, and a null value is stored
        // as an empty string.
        val fields = Build::class.java.declaredFields
        for (field in fields) {
            try {
                field.isAccessible = true
                val name = field.name
                val value = field[null]
                infos[name] = value?.toString() ?: ""
            } catch (e: Exception) {
                zenranexLog("AppExceptionHandler an error occured when collect crash info")
            }
        }
    }

    /**
     * 保存错误信息到文件中
     */
    private fun saveCrashInfo2File(ex: Throwable) {
        val sb = StringBuffer()
        // HashMap gives no fixed order, so the key=value lines can appear in any order.
        for ((key, value) in infos) {
            sb.append("$key=$value\n")
        }
        val writer: Writer = StringWriter()
        val printWriter = PrintWriter(writer)
        ex.printStackTrace(printWriter)
        // printStackTrace already prints the "Caused by" chain, so each cause then appears again
        // as a full trace of its own.
        var cause = ex.cause
        while (cause != null) {
            cause.printStackTrace(printWriter)
            cause = cause.cause
        }
        // Closing flushes the PrintWriter, so the StringWriter holds the complete trace before
        // toString reads it.
        printWriter.close()
        val result = writer.toString()
        sb.append(result)

        //写入日志文件
        try {
            val time = formatter.format(Date())
            // The leading slash joins the name onto the directory path below.
            val fileName = "/crash-$time.log"
            // 获取文件路径
            val path = application.getExternalFilesDir("zenranexSdkLog")?.absolutePath?: ""
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            // use closes the stream even when the write fails.
            FileOutputStream(path + fileName).use { fos ->
                fos.write(sb.toString().toByteArray(charset("utf-8")))
            }
        } catch (e: Exception) {
            zenranexLog("AppExceptionHandler an error occured while writing file...")
        }
    }
}
