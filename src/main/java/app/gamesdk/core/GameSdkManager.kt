/*
 * Holds the app context and host callbacks in one singleton and runs the login follow-up,
 * auto-login and reporting steps. mContext must be assigned before any method runs, since nearly
 * every path reads it. tryAutoLogin parses clipboard data into AutoLoginData, stores the given
 * callback in loginCallback and opens AutoLoginActivity. handleLogin then notifies that callback,
 * sends analytics events, and either saves the login record or sends the user to real-name
 * verification. reportGameId reads the stored user fields from the "xqhy_sp_login" preferences and
 * posts them with the game and promote ids.
 */
package app.gamesdk.core

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.util.Log

import app.common.utils.SdkUtils
import app.gamesdk.common.LoginState
import app.gamesdk.common.request.GameReportRequest
import app.gamesdk.data.AutoLoginData
import app.gamesdk.data.LoginRecord
import app.gamesdk.network.BaseRequest
import app.gamesdk.network.RequestConfig
import com.umeng.analytics.MobclickAgent
import com.xqhy.gamesdk.callback.IIdentificationCallback
import com.xqhy.gamesdk.callback.ILoginCallback
import com.xqhy.gamesdk.callback.ILogoutCallback
import com.xqhy.gamesdk.callback.IPaySuccessCallback
import com.xqhy.gamesdk.callback.RefreshTokenCallback
import com.xqhy.gamesdk.login.bean.LoginBean
import com.xqhy.gamesdk.login.view.AutoLoginActivity
import com.xqhy.gamesdk.network.bean.ResponseBean
import com.xqhy.gamesdk.ui.realname.RealNameActivity
import com.xqhy.gamesdk.utils.bean.RoleBean

/**
 * 游戏 SDK 核心管理器。
 * 包含登录回调处理、上报、自动登录等逻辑。
 */
object GameSdkManager {

    /**
     * Reading this before assignment throws UninitializedPropertyAccessException, so setup must
     * set it first.
     */
    lateinit var mContext: Context
    /**
     * Overwritten from bind_phone on every handleLogin call.
     */
    var bindPhoneState = 0

    // ── SDK 回调引用 ──

    var logoutCallback: ILogoutCallback? = null
    /**
     * Set by tryAutoLogin; handleLogin calls it before any analytics or real-name checks run.
     */
    var loginCallback: ILoginCallback? = null

    var identificationCallback: IIdentificationCallback? = null

    var refreshTokenCallback: RefreshTokenCallback? = null

    var paySuccessCallback: IPaySuccessCallback? = null

    /**
     * 登录回调入口
     */
    fun handleLogin(data: LoginBean) {
        LoginState.isLogin = true

        loginCallback?.loginSuccess(data)

        // The !! throws if bind_phone is null, but only after isLogin is true and loginCallback
        // has already been told of success.
        bindPhoneState = data.bind_phone!!
        Log.d("is_first_login", data.is_first_login.toString())
        if (data.is_first_login == true) {
            // 手游-注册  自定义
            MobclickAgent.onEvent(mContext, "__register", mutableMapOf("userid" to data.uid))
            AppLogHelper.getInstance().onRegister("Password", true)
            KuaiShouConfig.getInstance().onRegister()
            Log.d("youmeng", "__register")
        }
        //登录自定义事件追踪，
        MobclickAgent.onEvent(mContext, "__login", mutableMapOf("userid" to data.uid))
        Log.d("youmeng", "__login")
        // Only an ageStatus of exactly 0 takes the real-name branch; null or any other value, for
        // example 2, takes the normal path.
        if (data.ageStatus == null || data.ageStatus != 0) {
            // A null mobile does not equal "", so the bind prompt needs bind_phone 1 and a mobile
            // that is present but empty.
            if (data.bind_phone != null && data.bind_phone == 1 && data.mobile.equals("")) {
                SdkUtils.showBindPhone(mContext)
            }
            // The record is saved from the LoginRecord singleton, not from the incoming bean.
            val dataCache = LoginRecord.instance
            SdkUtils.saveLoginRecord(mContext, dataCache.getUserName(), dataCache.getUserId())
            Log.d("GameSDKConstant", dataCache.getUserId() + "************" + dataCache.getUserName())
        } else {
            // An expiresTime of 0 shows the server's tips text; any other value shows the local
            // "your_is_not_real_name" string.
            if (data.expiresTime == 0L) {
                SdkUtils.showToast(data.tips)
            } else {
                SdkUtils.showToast(mContext.getString(ResourceProxy.getStringId("your_is_not_real_name")))
            }
            val intent = Intent(mContext, RealNameActivity::class.java)
            intent.putExtra("data", data)
            // NEW_TASK is required because mContext need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            mContext.startActivity(intent)
        }
    }

    /**
     * 获取请求鉴权所需的 HttpHeaders（X-Token）
     */
    fun getAuthHeaders(): MutableMap<String, String> {
        val sharedPreferences = getContext().getSharedPreferences(
            "xqhy_sp_login", Context.MODE_PRIVATE
        )
        // A missing key falls back to "", so the !! below does not throw for an absent token.
        val token = sharedPreferences.getString("X-Token", "")
        return mutableMapOf(
            "X-Token" to token!!
        )
    }

    @JvmStatic
    fun getContext(): Context = mContext

    /**
     * 上报游戏ID到服务器
     */
    fun reportGameId(gameId: String) {
        // Stored globally first so the request map and GameLoginCallback's log read the same id.
        RequestConfig.gameId = gameId
        val request = GameReportRequest()
        request.callback = GameLoginCallback()
        val userId = getContext().getSharedPreferences(
            "xqhy_sp_login", Context.MODE_PRIVATE
        ).getString("xqhy_uid", "")!!
        val account = getContext().getSharedPreferences(
            "xqhy_sp_login", Context.MODE_PRIVATE
        ).getString("username", "")!!
        // Reads the same "username" key as account, so user_account and user_nickname carry equal
        // values.
        val nickname = getContext().getSharedPreferences(
            "xqhy_sp_login", Context.MODE_PRIVATE
        ).getString("username", "")!!
        request.execute(
            mutableMapOf(
                "user_id" to userId,
                "user_account" to account,
                "user_nickname" to nickname,
                "game_id" to RequestConfig.gameId,
                "promote_id" to RequestConfig.promoteId
            )
        )
    }

    /**
     * 尝试从剪贴板自动登录
     *
     * @return true: 可以尝试自动登录, false: 没有登录信息
     */
    fun tryAutoLogin(activity: Activity, callback: ILoginCallback): Boolean {
        val clipboardManager = mContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = clipboardManager.primaryClip
        var str = ""
        // Only the first clip item is read; a non-text item gives an empty string and a false
        // return.
        if (clipData != null && clipData.getItemAt(0) != null) {
            str = clipData.getItemAt(0).text?.toString() ?: ""
        }
        if (str.isEmpty()) {
            Log.d("abcd", "false")
            return false
        }
        Log.d("abcd", "true")
        // Any decoding failure returns false before the clipboard is cleared or the callback
        // stored; the flags accept Base64 without line breaks or padding.
        val decodeValue = try {
            String(SdkUtils.decode(Base64.decode(str, Base64.NO_WRAP or Base64.NO_PADDING)))
        } catch (ignored: Exception) {
            return false
        }
        AutoLoginData.instance.parse(decodeValue)
        try {
            // Clearing the clipboard keeps the same data from triggering auto-login again;
            // failures here are ignored.
            clipboardManager.setPrimaryClip(ClipData.newPlainText("data", ""))
        } catch (ignore: Exception) {
        }
        // Kept here so handleLogin can notify this callback once AutoLoginActivity completes
        // login.
        loginCallback = callback
        activity.startActivity(Intent(activity, AutoLoginActivity::class.java))
        return true
    }

    /**
     * 上报创建角色事件
     */
    fun reportCreateRole(bean: RoleBean) {
        MobclickAgent.onEvent(mContext, "__create_role", mutableMapOf("role" to bean.roleName))
        Log.d("youmeng", "__create_role")
        Log.d("[KS_LOG]", "[TurboSDK]: onEvent sdk is not init, please init first eventName:EVENT_GAME_CREATE_ROLE")
        Log.d("KuaiShouConfig", "onGameCreateRole")
    }

    /**
     * 游戏ID上报回调
     */
    class GameLoginCallback : BaseRequest.Callback<ResponseBean<Any>>() {

        /**
         * Both outcomes only log; a null response is silently ignored.
         */
        override fun onSuccess(responseBean: ResponseBean<Any>?) {
            if (responseBean != null) {
                Log.d(
                    "LoginModelGame",
                    responseBean.msg + "gameID:" + RequestConfig.gameId + "promote_id:" + RequestConfig.promoteId
                )
            }
        }

        override fun onFailure(responseBean: ResponseBean<*>?) {
            if (responseBean != null) {
                Log.d("LoginModelGame", "请求失败！" + responseBean.msg)
            }
        }
    }
}
