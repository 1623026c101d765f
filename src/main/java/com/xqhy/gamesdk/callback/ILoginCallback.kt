/*
 * A fun interface, so callers can pass a lambda taking the LoginBean.
 */
package com.xqhy.gamesdk.callback

import com.xqhy.gamesdk.login.bean.LoginBean

/** 登录回调 */
fun interface ILoginCallback {
    fun loginSuccess(data: LoginBean)
}
