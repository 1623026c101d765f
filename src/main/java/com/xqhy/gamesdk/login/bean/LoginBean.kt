package com.xqhy.gamesdk.login.bean

import java.io.Serializable

/** 登录用户信息 */
class LoginBean(
    var uid: String? = null,
    var username: String? = null,
    var token: String? = null,
    var mobile: String? = null,
    var tips: String? = null,
    var bind_phone: Int? = null,
    var is_first_login: Boolean? = null,
    var ageStatus: Int? = null,
    var expiresTime: Long? = null
) : Serializable
