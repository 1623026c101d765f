/*
 * Collects a real name and ID number for the user passed as the serializable "data" extra and
 * submits them with RealNameRequest; the screen closes only on success.
 */
package com.xqhy.gamesdk.ui.realname

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText

import app.common.utils.SdkUtils
import app.gamesdk.common.request.RealNameRequest
import app.gamesdk.core.ResourceProxy
import app.gamesdk.network.BaseRequest
import com.xqhy.gamesdk.login.bean.LoginBean
import com.xqhy.gamesdk.network.bean.ResponseBean

/** 实名认证页 */
class RealNameActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ResourceProxy.getLayoutId("xqhy_activity_real_name"))
        val data = intent.getSerializableExtra("data") as LoginBean
        // Both fields must be non-empty before any request is sent; otherwise a toast is shown and
        // the screen stays.
        findViewById<View>(ResourceProxy.getId("xqhy_btn_submit"))!!.setOnClickListener {
            val realName = text("xqhy_et_real_name")
            val idCard = text("xqhy_et_id_card")
            if (realName.isEmpty() || idCard.isEmpty()) {
                SdkUtils.showToast(getString(ResourceProxy.getStringId("xqhy_real_name_empty")))
                return@setOnClickListener
            }
            RealNameRequest().apply {
                callback = object : BaseRequest.Callback<ResponseBean<Any>>() {
                    override fun onSuccess(responseBean: ResponseBean<Any>?) {
                        SdkUtils.showToast(responseBean!!.msg)
                        finish()
                    }

                    // Stays open on failure so the user can correct and resubmit; msg is null when
                    // the request itself threw.
                    override fun onFailure(responseBean: ResponseBean<*>?) {
                        SdkUtils.showToast(responseBean?.msg)
                    }
                }
                // The uid comes from the LoginBean extra and must be non-null here.
                execute(mutableMapOf("uid" to data.uid!!, "real_name" to realName, "id_card" to idCard))
            }
        }
    }

    private fun text(name: String) = findViewById<EditText>(ResourceProxy.getId(name))!!.text.toString()
}
