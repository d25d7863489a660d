/*
 * Drives the profile screen through its Compose UI under Robolectric in three cases: a new user
 * saving a full profile with a photo, an incomplete form, and an edit opened from home followed by
 * back. Each test finds nodes by text, content description or text-input ability, then checks what
 * the repository and stored user hold. The photo picker is answered by handing the shadow activity
 * a result for the document intent it started.
 */
import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import java.io.File
import java.net.URL
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ProfileTest : AppTest() {
    /**
     * Picks the index-th node that accepts text input; the saved values show the tests treat index
     * 0 as the name and index 1 as the age.
     */
    private fun field(index: Int) = rule.onAllNodes(hasSetTextAction())[index]

    private fun pickPhoto(): ByteArray {
        val bytes = javaClass.classLoader!!.getResource("sample.png")!!.readBytes()
        // The resource bytes go to a temp file so that the picker result can carry a file: URI.
        val file = File.createTempFile("photo", ".png").apply { writeBytes(bytes) }
        rule.onNodeWithText("Add Photo").performScrollTo().performClick()
        rule.waitForIdle()
        // Takes the intent the screen started for a result, which must be the open-document
        // picker.
        val picker = shadowOf(activity()).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Answers that intent with RESULT_OK and the file URI; the returned bytes let the caller
        // compare them with the stored photo.
        shadowOf(activity()).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        return bytes
    }

    @Test
    fun aNewUserFillsInTheProfileAndSavesItWithThePhoto() {
        signIn("Ana", "444")
        waitForText("Ana")
        // Waits until no location is chosen yet and the picker shows its single "Select" prompt.
        waitFor { countText("Valencia") == 0 && countText("Select") == 1 }
        field(0).performTextClearance()
        field(0).performTextInput("Ana Maria")
        // The test expects the field to hold 27 after "2x", "27" and "3", so the letter and the
        // extra digits must be refused.
        field(1).performTextInput("2x")
        field(1).performTextInput("27")
        field(1).performTextInput("3")
        waitForText("27")
        rule.onNodeWithText("Female").performClick()
        rule.onNodeWithText("Select").performScrollTo().performClick()
        rule.onNodeWithText("Valencia").performClick()
        val photo = pickPhoto()
        rule.onNodeWithText("Save").performScrollTo().performClick()
        // The "dislike" description only appears on the home screen, so this waits for the move
        // away from the profile.
        waitFor { countDescription("dislike") > 0 }

        val saved = repository { getUserByPhone("444").getOrThrow()!! }
        assertEquals(listOf("Ana Maria", 27, "Female", "Valencia"), listOf(saved.name, saved.age, saved.gender, saved.location))
        // The saved photo URL must serve exactly the picked bytes.
        assertArrayEquals(photo, URL(saved.photo).readBytes())
        assertEquals(saved.id, storedUser()?.id)
    }

    @Test
    fun anIncompleteProfileSendsNothing() {
        signIn("Ana", "444")
        waitForText("Ana")
        rule.onNodeWithText("Female").performClick()
        rule.onNodeWithText("Save").performScrollTo().performClick()
        // Gives any save request time to finish before the empty repository is checked.
        Thread.sleep(300)
        rule.waitForIdle()
        assertEquals(emptyList<Any>(), repository { getUsers().getOrThrow() })
        rule.onNodeWithText("Profile.").assertExists()
    }

    @Test
    fun fromHomeSaveUpdatesTheUserAndBackReturnsHome() {
        val bea = addUser("Bea", "222", "Madrid", photo = true)
        signIn("Bea", "222")
        waitFor { countDescription("dislike") > 0 }
        rule.onAllNodesWithContentDescription("dislike").onLast().performClick()
        waitForText("Bea")
        field(0).performTextClearance()
        field(0).performTextInput("Beatriz")
        rule.onNodeWithText("Save").performScrollTo().performClick()
        waitFor { countDescription("dislike") > 0 }
        val users = repository { getUsers().getOrThrow() }
        // Still one user with Bea's id, renamed, so saving updated the user rather than creating
        // one.
        assertEquals(listOf(bea.id to "Beatriz"), users.map { it.id to it.name })
        assertEquals(bea.id, storedUser()?.id)

        rule.onAllNodesWithContentDescription("dislike").onLast().performClick()
        waitForText("Profile.")
        // Back from the profile opened from home must return home, with no "Profile." text left.
        activity().onBackPressed()
        waitFor { countDescription("dislike") > 0 }
        assertEquals(0, countText("Profile."))
    }
}
