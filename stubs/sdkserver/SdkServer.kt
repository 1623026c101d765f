// Stand-in for the game's SDK server on 127.0.0.1: answers from its accounts, orders and init keys.
package sdkserver

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.sun.net.httpserver.HttpServer
import com.xqhy.gamesdk.login.bean.LoginBean
import com.xqhy.gamesdk.network.bean.ResponseBean
import com.xqhy.gamesdk.ui.pay.bean.PayResponseBean
import com.xqhy.gamesdk.utils.bean.InitBean
import java.net.InetSocketAddress
import java.net.URLDecoder

class SdkServer {
    var initBean: InitBean? = null
    val accounts = mutableMapOf<String, LoginBean>()
    val paidOrders = mutableSetOf<String>()
    @Volatile var report: Map<String, String>? = null
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:" + server.address.port

    init {
        server.createContext("/") { exchange ->
            val form = String(exchange.requestBody.readBytes()).split("&")
                .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
            val data: Any? = when (exchange.requestURI.path) {
                "/api/sdk/init" -> initBean
                "/api/game/report" -> form.also { report = it + ("X-Token" to exchange.requestHeaders.getFirst("X-Token")) }
                "/api/user/tokenLogin" -> accounts[form["token"]]
                "/api/user/realName" -> accounts.values.find { it.uid == form["uid"] }
                    ?.takeIf { !form["real_name"].isNullOrBlank() && !form["id_card"].isNullOrBlank() }?.apply { ageStatus = 1 }
                "/api/pay/payResult" -> form["order_id"]?.let { PayResponseBean(it, if (it in paidOrders) 1 else 0) }
                else -> null
            }
            val answer = if (data == null) ResponseBean(400, "请求失败", null) else ResponseBean(200, "成功", data)
            val body = jacksonObjectMapper().writeValueAsBytes(answer)
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }
}
