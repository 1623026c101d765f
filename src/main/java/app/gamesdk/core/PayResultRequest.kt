/*
 * Describes the payment result query: BaseRequest sends it to "/api/pay/payResult" and uses the
 * supplied Jackson TypeReference to parse the reply into ResponseBean<PayResponseBean?>.
 */
package app.gamesdk.core

import app.gamesdk.network.BaseRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.xqhy.gamesdk.network.bean.ResponseBean
import com.xqhy.gamesdk.ui.pay.bean.PayResponseBean

/**
 * 查询支付结果的请求
 */
class PayResultRequest : BaseRequest<ResponseBean<PayResponseBean?>?>() {

    override fun getPath(): String = "/api/pay/payResult"

    override fun getTypeReference(): TypeReference<*> = PayResultTypeReference()

    class PayResultTypeReference : TypeReference<ResponseBean<PayResponseBean?>?>()
}
