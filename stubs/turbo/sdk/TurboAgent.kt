// Stand-in for the KuaiShou ad-attribution SDK (TurboAgent): records and logs the events it is given.
package turbo.sdk

import android.util.Log

class TurboAgent {
    val events = mutableListOf<String>()

    fun onRegister() {
        events.add("register")
        Log.d("TurboSDK", "onRegister")
    }

    object Holder {
        val instance = TurboAgent()
    }
}
