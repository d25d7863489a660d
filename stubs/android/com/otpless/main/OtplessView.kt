// Stand-in for the OTPless WhatsApp sign-in SDK (a sign-in service, not served here): only what MainActivity uses.
// The sign-in page is an ACTION_VIEW intent; its result comes back as the redirect intent that verifyIntent reads:
// a data URI whose query carries waName, waNumber and token, or error.
package com.otpless.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.otpless.dto.OtplessResponse
import org.json.JSONObject

class OtplessView(private val activity: Activity) {
    private var callback: ((OtplessResponse) -> Unit)? = null

    fun setCallback(callback: (OtplessResponse) -> Unit, request: JSONObject) {
        this.callback = callback
    }

    fun showOtplessLoginPage(request: JSONObject, callback: (OtplessResponse) -> Unit) {
        this.callback = callback
        val params = request.getJSONObject("params")
        val page = Uri.Builder().scheme("https").authority("otpless.com").appendPath("login")
        params.keys().forEach { page.appendQueryParameter(it, params.getString(it)) }
        activity.startActivity(Intent(Intent.ACTION_VIEW, page.build()))
    }

    fun verifyIntent(intent: Intent?) {
        val uri = intent?.data ?: return
        val error = uri.getQueryParameter("error")
        if (error == null && uri.getQueryParameter("token") == null) return
        val data = JSONObject()
        if (error == null) {
            listOf("waName", "waNumber", "token").forEach { data.put(it, uri.getQueryParameter(it)) }
        }
        callback?.invoke(OtplessResponse(data, error))
    }
}
