/*
 * Helpers for toasts, the per-uid login record and gunzipping data.
 */
package app.common.utils

import android.content.Context
import android.widget.Toast

import app.gamesdk.core.GameSdkManager
import app.gamesdk.core.ResourceProxy
import java.util.zip.GZIPInputStream

/** SDK 工具 */
object SdkUtils {

    /**
     * Uses the SDK's stored context, so no activity is needed.
     */
    fun showToast(msg: String?) {
        Toast.makeText(GameSdkManager.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun showBindPhone(context: Context) {
        Toast.makeText(context, ResourceProxy.getStringId("xqhy_bind_phone_tips"), Toast.LENGTH_SHORT).show()
    }

    /**
     * Keyed by userId in its own file, so a repeat login of a uid overwrites its name.
     */
    fun saveLoginRecord(context: Context, userName: String, userId: String) {
        context.getSharedPreferences("xqhy_sp_login_record", Context.MODE_PRIVATE).edit()
            .putString(userId, userName).apply()
    }

    /**
     * Non-gzip input makes GZIPInputStream throw.
     */
    fun decode(data: ByteArray): ByteArray = GZIPInputStream(data.inputStream()).use { it.readBytes() }
}
