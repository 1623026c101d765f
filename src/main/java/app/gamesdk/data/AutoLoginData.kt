/*
 * Holds a username and token parsed from JSON; AutoLoginActivity reads them and stops without a
 * request when token is empty.
 */
package app.gamesdk.data

import org.json.JSONException
import org.json.JSONObject

/** 剪贴板登录数据 */
object AutoLoginData {

    val instance = this

    var userName = ""
    var token = ""

    /** 空串或坏数据时两项为空，不抛异常 */
    fun parse(json: String) {
        val data = try { JSONObject(json) } catch (e: JSONException) { JSONObject() }
        userName = data.optString("username")
        token = data.optString("token")
    }
}
