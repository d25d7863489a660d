/*
 * Shows the login screen and connects it to the Otpless sign-in flow. LoginScreen reads userLogin
 * and calls initOtpLess, which builds the Otpless view, registers onOtplessCallback and opens the
 * login page. A successful callback writes the name, number and token into userLogin, which
 * recomposes LoginScreen. Intents delivered later reach the same view through onNewIntent.
 */
package org.midenia.lovequest

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.tooling.preview.Preview
import com.otpless.dto.OtplessResponse
import com.otpless.main.OtplessManager
import com.otpless.main.OtplessView
import org.json.JSONObject
import presentation.home.screen.HomeScreen
import presentation.login.model.UserLogin
import presentation.login.screen.LoginScreen
import ui.appTypography

class MainActivity : ComponentActivity() {

    private var otplessView: OtplessView? = null
    /**
     * Compose state holding the sign-in result; it stays null until a callback arrives without an
     * error.
     */
    val userLogin = mutableStateOf<UserLogin?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            MaterialTheme(
                typography = appTypography
            ) {
                LoginScreen(
                    userLogin = userLogin.value,
                    initOtpLess = { initOtpLess() }
                )
            }
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Before initOtpLess runs, otplessView is null, so incoming intents are not verified.
        otplessView?.verifyIntent(intent);
    }

    fun initOtpLess(){
        otplessView = OtplessManager.getInstance().getOtplessView(this);

        val loginUri = JSONObject()
        loginUri.put("method", "get")

        val extras = JSONObject()
        extras.put("cid", "YOUR_OTPLESS_CLIENT_ID")
        loginUri.put("params", extras)

        otplessView?.setCallback(this::onOtplessCallback, loginUri);
        otplessView?.showOtplessLoginPage(loginUri, this::onOtplessCallback)
        // Also checks the intent that launched the activity, not only the ones that arrive later.
        otplessView?.verifyIntent(getIntent())
    }

    private fun onOtplessCallback(response: OtplessResponse) {
        // Responses carrying an error message leave userLogin as it was.
        if (response.errorMessage == null) {
            Log.d("Otpless", "token received");
            userLogin.value = UserLogin(
                waName = response.data.optString("waName"),
                waNumber = response.data.optString("waNumber"),
                token = response.data.optString("token")
            )
        }
    }

}

/**
 * Previews HomeScreen rather than the login screen that onCreate sets.
 */
@Composable
@Preview
fun AppAndroidPreview() {
    HomeScreen()
}
