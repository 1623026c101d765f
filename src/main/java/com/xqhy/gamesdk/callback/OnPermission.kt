/*
 * Permission results; the tests start SDK init by calling hasPermission with an empty list.
 */
package com.xqhy.gamesdk.callback

/** 权限回调 */
interface OnPermission {
    fun hasPermission(permissions: List<String>, allGranted: Boolean)
    fun noPermission(permissions: List<String>, allGranted: Boolean)
}
