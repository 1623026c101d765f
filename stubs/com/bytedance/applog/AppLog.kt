// Stand-in for the Ocean Engine attribution SDK (AppLog): records what it is given.
package com.bytedance.applog

import android.content.Context

object AppLog {
    var appKey: String? = null
    var channel: String? = null
    val events = mutableListOf<Any>()

    fun init(context: Context, appKey: String, channel: String) {
        this.appKey = appKey
        this.channel = channel
    }

    fun onEvent(name: String, params: Map<String, Any>) {
        events.add(name to params)
    }
}
