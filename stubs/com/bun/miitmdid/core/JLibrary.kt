// Stand-in for the device-identifier (OAID) library: InitEntry records the context it ran with.
package com.bun.miitmdid.core

import android.content.Context

object JLibrary {
    var context: Context? = null

    @JvmStatic
    fun InitEntry(context: Context) {
        this.context = context
    }
}
