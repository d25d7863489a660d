/*
 * Drives the home screen through the running app. Me signs in in Madrid, next to a few Madrid
 * users and one user in Barcelona, and acts on the cards with the buttons or by dragging. The
 * results are then read back from the stub server's filter and match lists.
 */
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import domain.model.User
import org.junit.Assert.assertEquals
import org.junit.Test

class HomeTest : AppTest() {
    /**
     * Set by signInWithOthers, which each test calls first.
     */
    private lateinit var me: User

    private fun signInWithOthers(vararg names: String): List<User> {
        me = addUser("Me", "100", "Madrid")
        val others = names.mapIndexed { i, name -> addUser(name, "10$i", "Madrid") }
        addUser("Far", "199", "Barcelona")
        signIn("Me", "100")
        // A node described as "dislike" appearing means the home screen is up.
        waitFor { countDescription("dislike") > 0 }
        return others
    }

    /**
     * The names the server still offers Me in Madrid; a liked or passed user drops out.
     */
    private fun filtered() = repository { getFilteredUsers(me.id!!, "Madrid").getOrThrow() }.map { it.name }

    /**
     * A user who likes Me back becomes a match only if Me liked that user first.
     */
    private fun matchesAfterLikedBack(user: User): List<String?> {
        like(user, me)
        return repository { getMatches(me.id!!).getOrThrow() }.map { it.name }
    }

    /** Drags the card by ten steps of dx, then lets the card's swipe-out delay pass. */
    private fun swipe(name: String, dx: Float) {
        rule.onNodeWithText(name).performTouchInput {
            // Starting at the edge opposite the drag keeps the pointer on the card; ten moves of
            // dx give 300 px when dx is 30.
            down(if (dx > 0) centerLeft else centerRight)
            repeat(10) { moveBy(Offset(dx, 0f)) }
            up()
        }
        // Five steps of 100 ms advance the test clock by 500 ms, with an idle wait after each
        // step.
        repeat(5) {
            rule.mainClock.advanceTimeBy(100)
            rule.waitForIdle()
        }
    }

    @Test
    fun theButtonsLikeAndPassTheTopCardUntilNobodyIsLeft() {
        val (bea, cai) = signInWithOthers("Bea", "Cai")
        // Cai, added last, is on top, and the like below acts on that card.
        waitForText("Cai")
        rule.onNodeWithText("Bea").assertExists()
        // Far lives in Barcelona and is never offered; the two Madrid cards each show "30,
        // Female", taken from addUser.
        assertEquals(0, countText("Far"))
        assertEquals(2, countText("30, Female"))

        rule.onNodeWithContentDescription("like").performClick()
        waitFor { countText("Cai") == 0 }
        rule.onAllNodesWithContentDescription("dislike")[1].performClick()
        waitFor { countText("Bea") == 0 }
        assertEquals(emptyList<String>(), filtered())
        // Cai liking back makes a match; Bea liking back does not, because Me disliked her.
        assertEquals(listOf("Cai"), matchesAfterLikedBack(cai))
        assertEquals(listOf("Cai"), matchesAfterLikedBack(bea))

        // With no cards left, the empty text shows and the like action is gone; the first node
        // described as "dislike" then opens the match center.
        rule.onNodeWithText("No one new around you").assertExists()
        assertEquals(0, countDescription("like"))
        rule.onAllNodesWithContentDescription("dislike").onFirst().performClick()
        waitForText("  Match Center")
    }

    @Test
    fun swipingRightLikesAndLeftPasses() {
        val (bea, cai) = signInWithOthers("Bea", "Cai")
        waitForText("Cai")
        swipe("Cai", 30f)
        waitFor { countText("Cai") == 0 }
        swipe("Bea", -30f)
        waitFor { countText("Bea") == 0 }
        assertEquals(emptyList<String>(), filtered())
        assertEquals(listOf("Cai"), matchesAfterLikedBack(cai))
        assertEquals(listOf("Cai"), matchesAfterLikedBack(bea))
    }

    @Test
    fun aLikeThatFailsLeavesTheCard() {
        signInWithOthers("Bea")
        waitForText("Bea")
        // With the server down the like fails; the real-time pause lets that failure arrive before
        // the check that the card is still there.
        server.stop()
        rule.onNodeWithContentDescription("like").performClick()
        Thread.sleep(300)
        rule.waitForIdle()
        rule.onNodeWithText("Bea").assertExists()
    }

    @Test
    fun aSecondLikeOnTheSameCardBeforeTheReplyRemovesOnlyThatCard() {
        signInWithOthers("Bea", "Cai")
        waitForText("Cai")
        // The server answers neither like until both taps are in.
        synchronized(server) {
            // Both taps land on Cai, the top card, while the server holds back its answers. Only
            // Cai leaves, and the server still offers Bea.
            rule.onNodeWithContentDescription("like").performClick()
            rule.onNodeWithContentDescription("like").performClick()
        }
        waitFor { countText("Cai") == 0 }
        Thread.sleep(300)
        rule.waitForIdle()
        rule.onNodeWithText("Bea").assertExists()
        assertEquals(listOf("Bea"), filtered())
    }

    @Test
    fun withNobodyAroundTheEmptyViewShowsAndTheGearOpensTheProfile() {
        signInWithOthers()
        waitForText("No one new around you")
        assertEquals(0, countDescription("like"))
        // Far is the only other user and lives elsewhere, so the empty view shows; the last node
        // described as "dislike" opens the profile.
        rule.onAllNodesWithContentDescription("dislike").onLast().performClick()
        waitForText("Profile.")
    }
}
