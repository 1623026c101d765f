/*
 * Starts SDK setup once the permission request returns. hasPermission runs whatever allGranted
 * says: it calls JLibrary.InitEntry and then sends InitRequest. On success, the reply's keys
 * decide whether Umeng and AppLogHelper are initialised, and an empty key skips that service.
 * noPermission does nothing, so neither step runs on that path.
 */
package app.gamesdk.core

import android.content.Context
import android.util.Log

import app.gamesdk.common.request.InitRequest
import app.gamesdk.network.BaseRequest
import com.bun.miitmdid.core.JLibrary
import com.umeng.commonsdk.UMConfigure
import com.xqhy.gamesdk.callback.OnPermission
import com.xqhy.gamesdk.network.bean.ResponseBean
import com.xqhy.gamesdk.utils.bean.InitBean

/**
 * SDK 初始化逻辑。
 */
class SdkInitializer(
    private val context: Context,
    private val channel: String
) : OnPermission {

    override fun hasPermission(permissions: List<String>, allGranted: Boolean) {
        JLibrary.InitEntry(context)

        InitRequest().apply {
            callback = object : BaseRequest.Callback<ResponseBean<InitBean>>() {
                override fun onSuccess(responseBean: ResponseBean<InitBean>?) {
                    if (responseBean != null) {
                        Log.d("GameSDKConstant", "data数据不为null")
                        // Each data!! throws if the response has a null data field; the outer
                        // check only covers a null response.
                        if (responseBean.data!!.umeng_appkey != "") {
                            Log.e("GameSDKConstant", "友盟KEY" + responseBean.data!!.umeng_appkey)
                            // The final empty argument is the push secret, so no push secret is
                            // configured.
                            UMConfigure.init(
                                context,
                                responseBean.data!!.umeng_appkey,
                                responseBean.data!!.umeng_channel,
                                UMConfigure.DEVICE_TYPE_PHONE,
                                ""
                            )
                            Log.d("GameSDKConstant", "执行友盟初始化")
                        } else {
                            Log.e("GameSDKConstant", "友盟数据为空")
                        }
                        if (responseBean.data!!.jl_appkey != "") {
                            Log.e(
                                "GameSDKConstant",
                                "巨量数据AppKey：" + responseBean.data!!.jl_appkey + "巨量数据AppChannel:" + responseBean.data!!.jl_channel
                            )
                            // A non-empty constructor channel overrides the server's jl_channel:
                            // "abc" gives init with "abc", while "" falls back to jl_channel.
                            if (channel != "") {
                                AppLogHelper.getInstance().init(context, responseBean.data!!.jl_appkey, channel)
                            } else {
                                AppLogHelper.getInstance().init(context, responseBean.data!!.jl_appkey, responseBean.data!!.jl_channel)
                            }
                        } else {
                            Log.e("GameSDKConstant", "巨量数据为空")
                        }
                        if (responseBean.data!!.plug_key != "") {
                            Log.e("GameSDKConstant", "阿里反外挂KEY：" + responseBean.data!!.plug_key)
                            // Blanked after logging, so later readers of this same data object see
                            // "".
                            responseBean.data!!.plug_key = ""
                        } else {
                            Log.e("GameSDKConstant", "阿里反外挂数据为空")
                        }
                    } else {
                        Log.e("GameSDKConstant", "data数据为空")
                    }
                }

                // A failed request only logs; nothing retries it and neither analytics service is
                // initialised.
                override fun onFailure(responseBean: ResponseBean<*>?) {
                    Log.d("GameSDKConstant", "初始化请求失败")
                }
            }
            execute()
        }
    }

    override fun noPermission(permissions: List<String>, allGranted: Boolean) {}
}
