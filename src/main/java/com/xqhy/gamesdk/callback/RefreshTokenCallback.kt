package com.xqhy.gamesdk.callback

/** 刷新 token 回调 */
interface RefreshTokenCallback
