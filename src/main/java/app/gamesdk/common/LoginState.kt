/*
 * Process-wide login flag; the tests expect it true after a successful auto-login.
 */
package app.gamesdk.common

/** 登录状态 */
object LoginState {
    var isLogin = false
}
