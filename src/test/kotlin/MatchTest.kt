/*
 * Each test builds its users through the repository, signs in as Me and opens the match center
 * from home. It then checks what the match center lists, and the intents and server changes its
 * controls cause.
 */
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isPopup
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import domain.model.User
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class MatchTest : AppTest() {
    private lateinit var me: User

    /** Me, matched with Bea and Cai, and liking Dan, who has not liked back; then the match center. */
    private fun openMatchCenter(withMatches: Boolean = true): List<User> {
        me = addUser("Me", "100", "Madrid")
        val others = listOf(addUser("Bea", "101", "Madrid"), addUser("Cai", "102", "Madrid"))
        // Liking in both directions makes Bea and Cai matches; with withMatches set to false they
        // stay unmatched.
        if (withMatches) others.forEach { like(me, it); like(it, me) }
        like(me, addUser("Dan", "103", "Madrid"))
        signIn("Me", "100")
        waitFor { countDescription("dislike") > 0 }
        // On home, the first node described as "dislike" leads to the match center.
        rule.onAllNodesWithContentDescription("dislike").onFirst().performClick()
        waitForText("  Match Center")
        return others
    }

    /**
     * The next activity start that Robolectric recorded on the application, taken off its queue.
     */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    @Test
    fun theMatchesShowAndACardOpensOverTheList() {
        openMatchCenter()
        waitForText("Cai")
        rule.onNodeWithText("Bea").assertExists()
        // A match shows with its phone number, 101 for Bea; Dan, liked one way only, is absent.
        rule.onNodeWithText("101").assertExists()
        assertEquals(0, countText("Dan"))

        rule.onNodeWithText("Bea").performClick()
        // Tapping Bea opens her card over the list, so her name shows twice; tapping the first
        // node with an empty content description closes the card again.
        waitFor { countText("Bea") == 2 }
        rule.onAllNodesWithContentDescription("")[0].performClick()
        waitFor { countText("Bea") == 1 }
    }

    @Test
    fun theMenuDeletesTheMatchAndTheListReloads() {
        val (bea, cai) = openMatchCenter()
        waitForText("Bea")
        rule.onAllNodesWithContentDescription("delete").onFirst().performClick()
        // The item described as "whatsapp" inside the popup is picked out by its popup ancestor,
        // apart from the list's icons that share the description.
        rule.onNode(hasContentDescription("whatsapp") and hasAnyAncestor(isPopup())).performClick()
        waitFor { countText("Bea") == 0 }
        rule.onNodeWithText("Cai").assertExists()
        // The deletion reaches the server for both sides: Cai is Me's only remaining match and Bea
        // has none.
        assertEquals(listOf(cai.id), repository { getMatches(me.id!!).getOrThrow() }.map { it.id })
        assertEquals(emptyList<String>(), repository { getMatches(bea.id!!).getOrThrow() }.map { it.id })
    }

    @Test
    fun theIconsMessageOnWhatsappAndCall() {
        openMatchCenter()
        waitForText("Bea")
        rule.onAllNodesWithContentDescription("whatsapp").onFirst().performClick()
        val message = started()
        assertEquals(Intent.ACTION_VIEW, message.action)
        // The WhatsApp link carries the match's number as phone and a text that names the
        // signed-in user.
        assertEquals("101", message.data!!.getQueryParameter("phone"))
        assertTrue(message.data!!.getQueryParameter("text")!!.contains("This is Me"))

        rule.onAllNodesWithContentDescription("phone").onFirst().performClick()
        val call = started()
        assertEquals(Intent.ACTION_DIAL, call.action)
        // The call icon opens the dialer on a tel: URI with the match's number.
        assertEquals(Uri.parse("tel:101"), call.data)
    }

    @Test
    fun withoutMatchesTheEmptinessShows() {
        openMatchCenter(withMatches = false)
        // Without any matches, only the empty message shows and Dan is still absent.
        waitForText("Such emptiness :|")
        assertEquals(0, countText("Dan"))
    }
}
