package com.xqhy.gamesdk.utils.bean

/** 第三方 SDK 配置，空为不启用 */
class InitBean(
    var umeng_appkey: String = "",
    var umeng_channel: String = "",
    var jl_appkey: String = "",
    var jl_channel: String = "",
    var plug_key: String = ""
)
