// Stand-in for the OTPless WhatsApp sign-in SDK (a sign-in service, not served here): only what MainActivity uses.
package com.otpless.dto

import org.json.JSONObject

/**
 * A sign-in result: the user's data (waName, waNumber, token), or an error message.
 */
class OtplessResponse(val data: JSONObject, val errorMessage: String?)
