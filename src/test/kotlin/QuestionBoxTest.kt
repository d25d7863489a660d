/*
 * Shows QuestionBox alone with two questions and checks what its submit callback receives after a
 * set of clicks.
 */
import androidx.activity.compose.setContent
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import domain.model.Question
import org.junit.Assert.assertEquals
import org.junit.Test
import presentation.home.component.QuestionBox

class QuestionBoxTest : AppTest() {
    @Test
    fun theChosenOptionsAreRecordedAndSubmitted() {
        val questions = listOf(
            Question("1", "Pets?", listOf("Cats", "Dogs", "Fish")),
            Question("2", "Music?", listOf("Jazz", "Rock")),
        )
        // Stays null unless the submit callback runs.
        var submitted: List<Question>? = null
        launch()
        scenario.onActivity { it.setContent { QuestionBox(questions) { submitted = it } } }
        // Dogs is clicked twice and is missing from the expected answers, so a second click
        // deselects; Fish, clicked before Cats, is expected after it, so answers follow the option
        // order.
        listOf("Fish", "Cats", "Dogs", "Dogs", "Rock").forEach { rule.onNodeWithText(it).performClick() }
        rule.onNodeWithText("Submit").performClick()

        assertEquals(listOf(listOf("Cats", "Fish"), listOf("Rock")), submitted?.map { it.answers })
    }
}
