package com.xqhy.gamesdk.ui.pay.bean

/** 支付结果：status 1 为已支付 */
class PayResponseBean(var order_id: String = "", var status: Int = 0)
