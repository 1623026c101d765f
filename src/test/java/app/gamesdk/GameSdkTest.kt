/*
 * Robolectric tests that drive the SDK against a local SdkServer: SdkTestBase points requests at
 * the server and sets the context before each test, and offers helpers that run a request or the
 * auto-login flow and pump the main looper until a result arrives; GameSdkTest checks third-party
 * SDK init, pay status, auto-login and its side effects, failed logins and real-name submission.
 */
package app.gamesdk

import android.app.Activity
import android.content.*
import android.os.Looper
import android.util.Base64
import android.widget.*
import app.gamesdk.common.LoginState
import app.gamesdk.core.*
import app.gamesdk.network.*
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

@RunWith(RobolectricTestRunner::class)
abstract class SdkTestBase {
    val app = RuntimeEnvironment.getApplication()!!
    /**
     * JUnit makes a new instance per test, so each test gets its own server on a fresh port.
     */
    val server = SdkServer()
    val clipboard get() = app.getSystemService(ClipboardManager::class.java)!!
    var player: LoginBean? = null
    val game = ILoginCallback { player = it }

    @Before
    fun startSdk() {
        // Points requests at this test's server and gives GameSdkManager the application as
        // context.
        RequestConfig.baseUrl = server.url
        GameSdkManager.mContext = app
    }

    /**
     * Results reach callbacks through main-looper posts, so each round idles the looper before
     * checking; 200 rounds with 25 ms sleeps give about five seconds before the test fails.
     */
    fun waitFor(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(25)
        }
        fail()
    }

    /**
     * Packs the username and token as gzip then Base64 onto the clipboard, lets tryAutoLogin start
     * the next screen, runs that AutoLoginActivity and waits until it finishes; returns the intent
     * for checks.
     */
    fun autoLogin(token: String): Intent {
        val bytes = ByteArrayOutputStream()
        GZIPOutputStream(bytes).use { it.write("""{"username":"bob","token":"$token"}""".toByteArray()) }
        clipboard.setPrimaryClip(ClipData.newPlainText("data", Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)))
        GameSdkManager.tryAutoLogin(Robolectric.buildActivity(Activity::class.java).get(), game)
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(AutoLoginActivity::class.java, intent).setup().get()
        waitFor { screen.isFinishing }
        return intent
    }

    /**
     * A failed request leaves status null, since onFailure does nothing, so waitFor fails the test
     * after its timeout.
     */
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

    /**
     * Resets the stub SDK state, which persists between calls, then starts init and waits for a
     * GameSDKConstant log as the sign it completed.
     */
    private fun init(bean: InitBean?, channel: String) {
        server.initBean = bean
        AppLog.appKey = null
        UMConfigure.isInit = false
        ShadowLog.clear()
        SdkInitializer(app, channel).hasPermission(listOf(), true)
        waitFor { ShadowLog.getLogsForTag("GameSDKConstant").isNotEmpty() }
    }

    @Test
    fun initStartsEachSdkThatHasAKey() {
        // Worked cases: both keys with channel game give AppLog (jl, game); an empty channel falls
        // back to jl_channel; an empty jl_appkey leaves AppLog uninitialised; a null initBean
        // makes the server answer 400 and nothing starts.
        init(InitBean("um", "um", "jl", "jl-channel", "plug"), "game")
        assertSame(app, JLibrary.context)
        assertTrue(UMConfigure.isInit)
        assertEquals("jl" to "game", AppLog.appKey to AppLog.channel)
        init(InitBean("", "", "jl", "jl-channel", ""), "")
        assertEquals("jl-channel", AppLog.channel)
        init(InitBean("um", "um", "", "jl-channel", ""), "game")
        assertTrue(UMConfigure.isInit)
        assertNull(AppLog.appKey)
        init(null, "game")
        assertFalse(UMConfigure.isInit)
        assertNull(AppLog.appKey)
    }

    @Test
    fun payResultIsUnpaidUntilTheOrderIsPaid() {
        // Status depends on whether the order is in the server's paidOrders set.
        assertEquals(0, payStatus("order"))
        server.paidOrders.add("order")
        assertEquals(1, payStatus("order"))
    }

    @Test
    fun autoLoginLogsThePlayerIn() {
        // bind_phone 1 with an empty mobile is the case where the bind-phone tip is expected.
        server.accounts["t"] = LoginBean("7", "bob", "t", "", bind_phone = 1, is_first_login = true)
        assertEquals(AutoLoginActivity::class.java.name, autoLogin("t").component!!.className)
        // The test expects the clipboard text emptied once it has been read.
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("7", player!!.uid)
        assertTrue(LoginState.isLogin)
        assertEquals(1, GameSdkManager.bindPhoneState)
        assertEquals(string("xqhy_bind_phone_tips"), toast())
        assertEquals("bob", app.getSharedPreferences("xqhy_sp_login_record", 0).getString("7", null))
        assertEquals("t", GameSdkManager.getAuthHeaders()["X-Token"])

        RequestConfig.promoteId = "p"
        GameSdkManager.reportGameId("g")
        waitFor { server.report != null }
        // The server adds the X-Token header to the form it recorded, so this checks both body and
        // header.
        val sent = mapOf("user_id" to "7", "user_account" to "bob", "user_nickname" to "bob", "game_id" to "g", "promote_id" to "p", "X-Token" to "t")
        assertEquals(sent, server.report)

        ShadowToast.reset()
        // Neither a bound mobile nor bind_phone 0 should show the tip.
        GameSdkManager.handleLogin(LoginBean(uid = "7", bind_phone = 1, mobile = "138"))
        GameSdkManager.handleLogin(LoginBean(uid = "7", bind_phone = 0, mobile = ""))
        assertEquals(0, ShadowToast.shownToastCount())

        GameSdkManager.reportCreateRole(RoleBean("role"))
        assertEquals("onGameCreateRole", ShadowLog.getLogsForTag("KuaiShouConfig").last().msg)
    }

    @Test
    fun emptyClipboardOrUnknownTokenLogsNobodyIn() {
        // Neither an empty nor a non-gzip clipboard text should start a login.
        for (text in listOf("", "hello")) {
            clipboard.setPrimaryClip(ClipData.newPlainText("data", text))
            assertFalse(GameSdkManager.tryAutoLogin(Robolectric.buildActivity(Activity::class.java).get(), game))
        }
        assertNull(shadowOf(app).nextStartedActivity)
        autoLogin("unknown")
        // The toast carries the server's msg for an unknown token.
        assertEquals("请求失败", toast())
        assertNull(player)
    }

    @Test
    fun unverifiedPlayerIsVerifiedOnTheRealNameScreen() {
        val account = LoginBean(uid = "7", tips = "tips", bind_phone = 0, ageStatus = 0, expiresTime = 0)
        server.accounts["t"] = account
        // expiresTime 0 shows tips; 60 with ageStatus 0 is expected to show the not-real-name
        // toast and open RealNameActivity.
        GameSdkManager.handleLogin(account)
        assertEquals("tips", toast())
        account.expiresTime = 60
        GameSdkManager.handleLogin(account)
        assertEquals(string("your_is_not_real_name"), toast())

        val intent = shadowOf(app).nextStartedActivity
        assertEquals(RealNameActivity::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(RealNameActivity::class.java, intent).setup().get()
        fun field(name: String) = screen.findViewById<EditText>(ResourceProxy.getId(name))!!
        val submit = screen.findViewById<Button>(ResourceProxy.getId("xqhy_btn_submit"))!!
        field("xqhy_et_real_name").setText("张三")
        submit.performClick()
        assertEquals(string("xqhy_real_name_empty"), toast())
        field("xqhy_et_id_card").setText("110101")
        submit.performClick()
        waitFor { screen.isFinishing }
        // The server sets ageStatus on the very LoginBean stored in accounts, so the local account
        // reflects the submission.
        assertEquals(1, account.ageStatus)
    }
}
