/*
 * Forwards SDK init and the register event to AppLog; getInstance returns the object itself for
 * callers that expect a singleton getter.
 */
package app.gamesdk.core

import android.content.Context

import com.bytedance.applog.AppLog

/** 巨量引擎 SDK 封装 */
object AppLogHelper {

    fun getInstance(): AppLogHelper = this

    fun init(context: Context, appKey: String, channel: String) {
        AppLog.init(context, appKey, channel)
    }

    fun onRegister(method: String, isSuccess: Boolean) {
        AppLog.onEvent("register", mapOf("method" to method, "is_success" to isSuccess))
    }
}
