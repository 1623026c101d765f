package app.gamesdk

import app.gamesdk.core.*
import com.xqhy.gamesdk.login.bean.LoginBean
import com.xqhy.gamesdk.utils.bean.*
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** The game's part against the stand-in server: `mvn -q test -Dtest=Example`. */
class Example : SdkTestBase() {

    @Test
    fun run() {
        ShadowLog.stream = System.out
        server.initBean = InitBean("umeng-key", "umeng-channel", "jl-key", "jl-channel", "plug-key")
        server.accounts["token-1"] = LoginBean("1", "player1", "token-1", "138", bind_phone = 0)
        SdkInitializer(app, "").hasPermission(listOf(), true)
        autoLogin("token-1")
        println("auto-login gave the game: " + player?.username)
        println("auth headers: " + GameSdkManager.getAuthHeaders())
        GameSdkManager.reportGameId("game-1")
        waitFor { server.report != null }
        println("the server got: " + server.report)
        GameSdkManager.reportCreateRole(RoleBean("role-1"))
        println("pay result of order-1: status " + payStatus("order-1"))
    }
}
