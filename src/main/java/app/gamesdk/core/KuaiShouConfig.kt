/*
 * Forwards the register event to TurboAgent's shared instance and logs it under the KuaiShouConfig
 * tag, which the tests read.
 */
package app.gamesdk.core

import android.util.Log

import turbo.sdk.TurboAgent

/** 快手 SDK 封装 */
object KuaiShouConfig {

    fun getInstance(): KuaiShouConfig = this

    fun onRegister() {
        TurboAgent.Holder.instance.onRegister()
        Log.d("KuaiShouConfig", "onRegister")
    }
}
