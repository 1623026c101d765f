package com.xqhy.gamesdk.callback

/** 登出回调 */
interface ILogoutCallback
