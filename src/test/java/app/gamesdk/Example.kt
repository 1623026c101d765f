/*
 * Runs a sample game session against SdkServer: init, auto-login, game report, role report and a
 * pay query, printing what each returns.
 */
package app.gamesdk

import app.gamesdk.core.*
import com.xqhy.gamesdk.login.bean.LoginBean
import com.xqhy.gamesdk.utils.bean.*
import org.junit.Test
import org.robolectric.shadows.ShadowLog

/** A game's calls against the stand-in server, printing what each gave back. */
class Example : SdkTestBase() {

    @Test
    fun run() {
        // Sends Log output to stdout so SDK logs show beside the prints.
        ShadowLog.stream = System.out
        server.initBean = InitBean("umeng-key", "umeng", "jl-key", "jl", "plug-key")
        server.accounts["token-1"] = LoginBean("1", "player1", "token-1", "138", bind_phone = 0)
        SdkInitializer(app, "").hasPermission(listOf(), true)
        autoLogin("token-1")
        println("auto-login gave: " + player?.username + ", auth headers: " + GameSdkManager.getAuthHeaders())
        GameSdkManager.reportGameId("game-1")
        waitFor { server.report != null }
        GameSdkManager.reportCreateRole(RoleBean("role-1"))
        // order-1 was never added to paidOrders, so this prints 0.
        println("order-1 pay status: " + payStatus("order-1"))
    }
}
