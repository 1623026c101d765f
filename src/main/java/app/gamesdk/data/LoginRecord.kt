/*
 * Reads the current user's name and uid from the xqhy_sp_login preferences that AutoLoginActivity
 * writes, giving an empty string for a missing key.
 */
package app.gamesdk.data

import android.content.Context

import app.gamesdk.core.GameSdkManager

/** 当前登录用户 */
object LoginRecord {

    val instance = this

    fun getUserName(): String = read("username")

    fun getUserId(): String = read("xqhy_uid")

    private fun read(key: String): String = GameSdkManager.getContext().getSharedPreferences(
        "xqhy_sp_login", Context.MODE_PRIVATE
    ).getString(key, "")!!
}
