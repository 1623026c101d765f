package com.xqhy.gamesdk.network.bean

/** 服务器返回，code 200 为成功 */
class ResponseBean<T>(var code: Int = 0, var msg: String? = null, var data: T? = null)
