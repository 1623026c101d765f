package app.gamesdk

import android.app.Activity
import android.content.*
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import app.gamesdk.common.LoginState
import app.gamesdk.core.*
import app.gamesdk.network.BaseRequest
import app.gamesdk.network.RequestConfig
import com.bun.miitmdid.core.JLibrary
import com.bytedance.applog.AppLog
import com.umeng.commonsdk.UMConfigure
import com.xqhy.gamesdk.callback.ILoginCallback
import com.xqhy.gamesdk.login.bean.LoginBean
import com.xqhy.gamesdk.login.view.AutoLoginActivity
import com.xqhy.gamesdk.network.bean.ResponseBean
import com.xqhy.gamesdk.ui.pay.bean.PayResponseBean
import com.xqhy.gamesdk.ui.realname.RealNameActivity
import com.xqhy.gamesdk.utils.bean.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.*
import sdkserver.SdkServer
import java.io.ByteArrayOutputStream
import java.util.zip.GZIPOutputStream

/** Does the game's part: starts the stand-in server, hands the SDK its context and a login callback. */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTestBase {
    val app = RuntimeEnvironment.getApplication()!!
    val server = SdkServer()
    val clipboard get() = app.getSystemService(ClipboardManager::class.java)!!
    var player: LoginBean? = null
    val game = object : ILoginCallback {
        override fun loginSuccess(data: LoginBean) {
            player = data
        }
    }

    @Before
    fun startSdk() {
        RequestConfig.baseUrl = server.url
        GameSdkManager.mContext = app
    }

    fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail("timed out")
    }

    /** The payload is Base64 of gzip-compressed JSON. */
    fun autoLogin(token: String): Intent {
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write("""{"username":"bob","token":"$token"}""".toByteArray()) }
        clipboard.setPrimaryClip(ClipData.newPlainText("data", Base64.encodeToString(bytes.toByteArray(), 0)))
        GameSdkManager.tryAutoLogin(Robolectric.buildActivity(Activity::class.java).get(), game)
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(AutoLoginActivity::class.java, intent).setup().get()
        waitFor { screen.isFinishing }
        return intent
    }

    fun payStatus(orderId: String): Int? {
        var status: Int? = null
        PayResultRequest().apply {
            callback = object : BaseRequest.Callback<ResponseBean<PayResponseBean?>?>() {
                override fun onSuccess(responseBean: ResponseBean<PayResponseBean?>?) {
                    status = responseBean!!.data!!.status
                }

                override fun onFailure(responseBean: ResponseBean<*>?) {}
            }
            execute(mutableMapOf("order_id" to orderId))
        }
        waitFor { status != null }
        return status
    }
}

class GameSdkTest : SdkTestBase() {

    private fun string(name: String) = app.getString(ResourceProxy.getStringId(name))

    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun init(bean: InitBean?, channel: String) {
        server.initBean = bean
        AppLog.appKey = null
        UMConfigure.isInit = false
        ShadowLog.clear()
        SdkInitializer(app, channel).hasPermission(listOf(), true)
        waitFor { ShadowLog.getLogsForTag("GameSDKConstant").isNotEmpty() }
    }

    @Test
    fun initStartsEachSdkThatHasAKeyAndNoneWhenItFails() {
        init(InitBean("um-key", "um", "jl-key", "jl-channel", "plug-key"), "game-channel")
        assertSame(app, JLibrary.context)
        assertTrue(UMConfigure.isInit)
        assertEquals("jl-key" to "game-channel", AppLog.appKey to AppLog.channel)
        init(InitBean("", "", "jl-key", "jl-channel", ""), "")
        assertEquals("jl-channel", AppLog.channel)
        init(InitBean("um-key", "um", "", "jl-channel", ""), "game-channel")
        assertTrue(UMConfigure.isInit)
        assertNull(AppLog.appKey)
        init(null, "game-channel")
        assertFalse(UMConfigure.isInit)
        assertNull(AppLog.appKey)
    }

    @Test
    fun payResultIsUnpaidUntilTheOrderIsPaid() {
        assertEquals(0, payStatus("order-1"))
        server.paidOrders.add("order-1")
        assertEquals(1, payStatus("order-1"))
    }

    @Test
    fun autoLoginLogsThePlayerInAndLaterRequestsCarryThem() {
        server.accounts["token-7"] = LoginBean("7", "bob", "token-7", "", bind_phone = 1, is_first_login = true, ageStatus = 1)
        assertEquals(AutoLoginActivity::class.java.name, autoLogin("token-7").component!!.className)
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("7", player!!.uid)
        assertTrue(LoginState.isLogin)
        assertEquals(1, GameSdkManager.bindPhoneState)
        assertEquals(string("xqhy_bind_phone_tips"), toast())
        assertEquals("bob", app.getSharedPreferences("xqhy_sp_login_record", 0).getString("7", null))
        assertEquals("token-7", GameSdkManager.getAuthHeaders()["X-Token"])

        RequestConfig.promoteId = "p"
        GameSdkManager.reportGameId("g")
        waitFor { server.report != null }
        val sent = mapOf("user_id" to "7", "user_account" to "bob", "user_nickname" to "bob", "game_id" to "g", "promote_id" to "p")
        assertEquals(sent + ("X-Token" to "token-7"), server.report)

        ShadowToast.reset()
        GameSdkManager.handleLogin(LoginBean(uid = "7", bind_phone = 1, mobile = "13800000000"))
        GameSdkManager.handleLogin(LoginBean(uid = "7", bind_phone = 0, mobile = ""))
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun emptyClipboardOrUnknownTokenLogsNobodyIn() {
        clipboard.setPrimaryClip(ClipData.newPlainText("data", ""))
        assertFalse(GameSdkManager.tryAutoLogin(Robolectric.buildActivity(Activity::class.java).get(), game))
        assertNull(shadowOf(app).nextStartedActivity)
        LoginState.isLogin = false
        autoLogin("stolen")
        assertEquals("请求失败：/api/user/tokenLogin", toast())
        assertNull(player)
        assertFalse(LoginState.isLogin)
    }

    @Test
    fun unverifiedPlayerIsVerifiedOnTheRealNameScreen() {
        val account = LoginBean(uid = "7", bind_phone = 0, ageStatus = 0, expiresTime = 60)
        server.accounts["token-7"] = account
        GameSdkManager.handleLogin(account)
        assertEquals(string("your_is_not_real_name"), toast())
        GameSdkManager.handleLogin(LoginBean(uid = "7", bind_phone = 0, ageStatus = 0, expiresTime = 0, tips = "tips"))
        assertEquals("tips", toast())

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RealNameActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(RealNameActivity::class.java, intent).setup().get()
        fun view(name: String) = screen.findViewById<View>(ResourceProxy.getId(name))!!
        (view("xqhy_et_real_name") as EditText).setText("张三")
        view("xqhy_btn_submit").performClick()
        assertEquals(string("xqhy_real_name_empty"), toast())
        (view("xqhy_et_id_card") as EditText).setText("110101199001011234")
        view("xqhy_btn_submit").performClick()
        waitFor { screen.isFinishing }
        assertEquals(1, account.ageStatus)
    }

    @Test
    fun reportCreateRoleRunsThrough() {
        GameSdkManager.reportCreateRole(RoleBean("战士"))
        assertEquals("onGameCreateRole", ShadowLog.getLogsForTag("KuaiShouConfig").last().msg)
    }
}
