/*
 * Signs in through the activity: the button starts the sign-in page, and the page's redirect is
 * delivered either as a new intent or as the launching intent.
 */
import android.content.Intent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : AppTest() {
    @Test
    fun signInOpensTheProfileWithTheLoginAndLooksUpThePhone() {
        launch()
        rule.onNodeWithText("Login with WhatsApp").performClick()
        // Robolectric records the activity the button started; the sign-in page opens as an
        // ACTION_VIEW.
        val page = shadowOf(activity()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)

        deliver(redirect("waName" to "Ana", "waNumber" to "111", "token" to "t1"))
        waitForText("Ana")
        // 111 is unknown to the server (404): the profile stays open, to register.
        rule.waitForIdle()
        // Idle waits on both sides of a real-time pause let the lookup's answer come back before
        // the checks run.
        Thread.sleep(500)
        rule.waitForIdle()
        assertEquals(1, countText("Profile."))
        assertNull(storedUser()?.id)
    }

    @Test
    fun aKnownPhoneGoesOnToHome() {
        val bea = addUser("Bea", "222", "Madrid")
        signIn("Bea", "222")
        waitFor { countDescription("dislike") > 0 }
        assertEquals(bea.id, storedUser()?.id)
        assertEquals(0, countText("Profile."))
    }

    @Test
    fun redirectsWithAnErrorAreIgnoredAndTheLaunchingRedirectCounts() {
        launch()
        rule.onNodeWithText("Login with WhatsApp").performClick()
        // A redirect carrying only an error leaves the login page as it was.
        deliver(redirect("error" to "user cancelled"))
        rule.waitForIdle()
        rule.onNodeWithText("Login with WhatsApp").assertExists()
        assertEquals(0, countText("Profile."))

        scenario.close()
        // The redirect now starts the activity; after the button tap, its login is the one used.
        launch(redirect("waName" to "Cai", "waNumber" to "333", "token" to "t3"))
        rule.onNodeWithText("Login with WhatsApp").performClick()
        waitForText("Cai")
    }
}
