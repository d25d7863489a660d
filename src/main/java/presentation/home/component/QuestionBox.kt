/*
 * Shows a card with each question's title and a row of selectable option chips, followed by a
 * Submit button. OptionBox keeps the chip list in remembered Compose state and rebuilds it on each
 * tap. It then writes the selected names straight into the matching Question's answers. Submit
 * passes the same question list, with those answers set in place, to onComplete.
 */
package presentation.home.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import domain.model.Question

import presentation.home.model.SelectChip

@Composable
fun QuestionBox(questions: List<Question>, onComplete: (List<Question>) -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 22.dp),
        shape = RoundedCornerShape(15.dp),
        elevation = 5.dp
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(10.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            questions.forEach { question ->
                Text(text = question.title, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                // The answers are replaced whole on every tap, so a deselect that leaves nothing
                // selected stores an empty list; untapped questions keep their previous answers.
                OptionBox(question.options) { selectedOptions ->
                    question.answers = selectedOptions
                }
            }

            Spacer(modifier = Modifier.height(10.dp))

            RoundedButton(
                text = "Submit",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 70.dp, top = 0.dp, end = 70.dp, bottom = 0.dp)
            ) {
                // The Question objects handed over are the ones whose answers were assigned above,
                // not copies.
                onComplete(questions)
            }
        }
    }
}

@Composable
fun OptionBox(options: List<String>, onTap: (List<String>) -> Unit) {
    // The chip list is built from options once and then survives recomposition, so selections are
    // kept between redraws.
    val state: MutableState<List<SelectChip>> =
        remember { mutableStateOf(options.map { it.toSelectChip() }) }

    FlowRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalArrangement = Arrangement.Top,
        content = {
            state.value.forEach { chip ->
                RoundedChip(
                    modifier = Modifier
                        .padding(10.dp),
                    chip = chip,
                ) { updatedChip ->
                    // Replace the tapped option with the chip reported by RoundedChip
                    state.value =
                        state.value.updateElement({ it.name == chip.name }, { updatedChip })
                    // Names come out in option order, not tap order: with options A, B, C and
                    // chips B and C marked selected, onTap gets [B, C].
                    onTap(state.value.filter { it.isSelected }.map { it.name })
                }
            }
        })
}

/**
 * Chips start unselected unless a flag is passed.
 */
fun String.toSelectChip(isSelected: Boolean = false): SelectChip {
    return SelectChip(name = this, isSelected = isSelected)
}

/**
 * Returns a new list and transforms every element that matches, so duplicate option names would
 * all take the tapped chip's value.
 */
fun <T> List<T>.updateElement(predicate: (T) -> Boolean, transform: (T) -> T): List<T> {
    return map {
        if (predicate(it)) transform(it) else it
    }
}
