/*
 * Declares four SDK requests, each pairing a server path with a Jackson type reference;
 * BaseRequest appends the path to RequestConfig.baseUrl, posts the form and parses the reply with
 * that reference.
 */
package app.gamesdk.common.request

import app.gamesdk.network.BaseRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.xqhy.gamesdk.login.bean.LoginBean
import com.xqhy.gamesdk.network.bean.ResponseBean
import com.xqhy.gamesdk.utils.bean.InitBean

/** SDK 初始化 */
class InitRequest : BaseRequest<ResponseBean<InitBean>>() {

    override fun getPath(): String = "/api/sdk/init"

    override fun getTypeReference(): TypeReference<*> = InitTypeReference()

    /**
     * A named subclass is needed because TypeReference reads its type argument from the subclass's
     * generic supertype; it must match the request's T, since BaseRequest casts the parsed bean to
     * T unchecked.
     */
    class InitTypeReference : TypeReference<ResponseBean<InitBean>>()
}

/** 上报游戏 ID */
class GameReportRequest : BaseRequest<ResponseBean<Any>>() {

    override fun getPath(): String = "/api/game/report"

    override fun getTypeReference(): TypeReference<*> = GameReportTypeReference()

    class GameReportTypeReference : TypeReference<ResponseBean<Any>>()
}

/** token 登录 */
class LoginRequest : BaseRequest<ResponseBean<LoginBean>>() {

    override fun getPath(): String = "/api/user/tokenLogin"

    override fun getTypeReference(): TypeReference<*> = LoginTypeReference()

    class LoginTypeReference : TypeReference<ResponseBean<LoginBean>>()
}

/** 提交实名认证 */
class RealNameRequest : BaseRequest<ResponseBean<Any>>() {

    override fun getPath(): String = "/api/user/realName"

    override fun getTypeReference(): TypeReference<*> = RealNameTypeReference()

    class RealNameTypeReference : TypeReference<ResponseBean<Any>>()
}
