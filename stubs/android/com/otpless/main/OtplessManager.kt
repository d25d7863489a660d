// Stand-in for the OTPless WhatsApp sign-in SDK (a sign-in service, not served here): only what MainActivity uses.
package com.otpless.main

import android.app.Activity

class OtplessManager private constructor() {
    fun getOtplessView(activity: Activity): OtplessView = OtplessView(activity)

    companion object {
        private val instance = OtplessManager()

        @JvmStatic
        fun getInstance(): OtplessManager = instance
    }
}
