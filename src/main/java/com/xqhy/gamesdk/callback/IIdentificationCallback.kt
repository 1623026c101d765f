package com.xqhy.gamesdk.callback

/** 实名认证回调 */
interface IIdentificationCallback
