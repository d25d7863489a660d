/*
 * Picks the root once per composition: Settings is created and the stored user read a single time
 * through remember, then the when checks its branches in order, so a stored user takes precedence
 * over a login passed in. The login button only calls back out, and the result returns as the
 * userLogin argument.
 */
package presentation.login.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.Navigator
import com.russhwolf.settings.Settings
import com.russhwolf.settings.serialization.decodeValueOrNull
import com.russhwolf.settings.serialization.encodeValue
import domain.model.User
import presentation.home.component.RoundedButton
import presentation.home.screen.HomeScreen
import presentation.login.model.UserLogin
import presentation.profile.screen.ProfileScreen

/**
 * The app's root: a stored user starts at HomeScreen; otherwise the WhatsApp login button shows
 * until the login arrives, which is stored under "user_login" before ProfileScreen looks it up.
 */
@Composable
fun LoginScreen(userLogin: UserLogin?, initOtpLess: () -> Unit) {
    // Remembered so that recompositions reuse one Settings instead of building a new one each
    // time.
    val settings = remember { Settings() }
    // With nothing stored the decoder still gives a User of nulls: a stored user is one with an id.
    val hasUser = remember { settings.decodeValueOrNull(User.serializer(), "user")?.id != null }
    when {
        // hasUser has no remember key, so a user stored after the first composition does not
        // switch to this branch until LoginScreen leaves the composition and returns.
        hasUser -> Navigator(HomeScreen())
        userLogin != null -> {
            // Keyed on userLogin, the write runs once per distinct login rather than on every
            // recomposition, and it runs before the Navigator below is composed.
            remember(userLogin) { settings.encodeValue(UserLogin.serializer(), "user_login", userLogin) }
            Navigator(ProfileScreen(isLogin = true))
        }
        else -> Column(
            modifier = Modifier.fillMaxSize().background(Color.White).padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "Find your match.",
                modifier = Modifier.fillMaxWidth(),
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
            )
            Spacer(Modifier.height(40.dp))
            RoundedButton(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 40.dp),
                text = "Login with WhatsApp",
                color = Color(0xFF075E54)
            ) {
                // Only starts the sign-in; LoginTest shows it launching an ACTION_VIEW activity,
                // and the login arrives when the caller passes a non-null userLogin.
                initOtpLess()
            }
        }
    }
}
