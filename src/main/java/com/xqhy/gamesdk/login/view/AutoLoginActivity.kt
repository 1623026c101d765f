/*
 * Logs in with the stored token without any layout: an empty token fails at once, otherwise
 * LoginRequest runs and the activity finishes on either result.
 */
package com.xqhy.gamesdk.login.view

import android.app.Activity
import android.content.Context
import android.os.Bundle

import app.common.utils.SdkUtils
import app.gamesdk.common.request.LoginRequest
import app.gamesdk.core.GameSdkManager
import app.gamesdk.core.ResourceProxy
import app.gamesdk.data.AutoLoginData
import app.gamesdk.network.BaseRequest
import com.xqhy.gamesdk.login.bean.LoginBean
import com.xqhy.gamesdk.network.bean.ResponseBean

/** 剪贴板自动登录页 */
class AutoLoginActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val autoLoginData = AutoLoginData.instance
        // Read up front so the empty-token path and a failed request without a server message
        // share the same text.
        val failedText = getString(ResourceProxy.getStringId("xqhy_auto_login_failed"))
        if (autoLoginData.token.isEmpty()) {
            SdkUtils.showToast(failedText)
            finish()
            return
        }
        LoginRequest().apply {
            callback = object : BaseRequest.Callback<ResponseBean<LoginBean>>() {
                override fun onSuccess(responseBean: ResponseBean<LoginBean>?) {
                    val data = responseBean!!.data!!
                    // Writes token, uid and username to the preferences LoginRecord reads; apply
                    // updates memory at once, so handleLogin below already sees them.
                    getSharedPreferences("xqhy_sp_login", Context.MODE_PRIVATE).edit()
                        .putString("X-Token", data.token).putString("xqhy_uid", data.uid)
                        .putString("username", data.username).apply()
                    GameSdkManager.handleLogin(data)
                    finish()
                }

                override fun onFailure(responseBean: ResponseBean<*>?) {
                    // Shows the server's msg when there is one, e.g. 请求失败 for an unknown token; a
                    // null bean from a network or parse error shows failedText.
                    SdkUtils.showToast(responseBean?.msg ?: failedText)
                    finish()
                }
            }
            execute(mutableMapOf("username" to autoLoginData.userName, "token" to autoLoginData.token))
        }
    }
}
