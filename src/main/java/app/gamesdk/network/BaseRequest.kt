/*
 * Runs each request on its own thread: POSTs a form to baseUrl plus the subclass path with
 * GameSdkManager's auth headers, parses the reply with the subclass's type reference and hands the
 * result to the callback on the main looper.
 */
package app.gamesdk.network

import android.os.Handler
import android.os.Looper

import app.gamesdk.core.GameSdkManager
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.xqhy.gamesdk.network.bean.ResponseBean
import java.net.URL
import java.net.URLEncoder

private val mapper = jacksonObjectMapper()

/** 请求基类：子线程 POST 表单，主线程回调 */
abstract class BaseRequest<T> {

    // Read only when the result is delivered, so callers set it before execute.
    var callback: Callback<T>? = null

    abstract fun getPath(): String

    abstract fun getTypeReference(): TypeReference<*>

    fun execute(params: Map<String, String> = mapOf()) {
        Thread {
            val bean = runCatching {
                val connection = URL(RequestConfig.baseUrl + getPath()).openConnection()
                connection.doOutput = true
                GameSdkManager.getAuthHeaders().forEach(connection::setRequestProperty)
                // Only values are encoded: a=1 and b="x y" give a=1&b=x+y.
                val form = params.entries.joinToString("&") { it.key + "=" + URLEncoder.encode(it.value, "UTF-8") }
                connection.outputStream.use { it.write(form.toByteArray()) }
                mapper.readerFor(getTypeReference()).readValue<ResponseBean<*>>(connection.inputStream)
            }.getOrNull()
            Handler(Looper.getMainLooper()).post {
                // Success is body code 200; a 400 bean, or null from any thrown connection, I/O or
                // parse error, goes to onFailure.
                @Suppress("UNCHECKED_CAST")
                if (bean?.code == 200) callback?.onSuccess(bean as T) else callback?.onFailure(bean)
            }
        }.start()
    }

    abstract class Callback<T> {
        abstract fun onSuccess(responseBean: T?)
        abstract fun onFailure(responseBean: ResponseBean<*>?)
    }
}
