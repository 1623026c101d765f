package com.xqhy.gamesdk.callback

/** 支付成功回调 */
interface IPaySuccessCallback
