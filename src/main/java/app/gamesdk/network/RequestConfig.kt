/*
 * Global request settings; baseUrl stays empty until set, as the tests set it.
 */
package app.gamesdk.network

/** 请求配置 */
object RequestConfig {
    var baseUrl = ""
    var gameId = ""
    var promoteId = ""
}
