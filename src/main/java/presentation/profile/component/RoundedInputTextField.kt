/*
 * A rounded, bordered text field that keeps its own text in remembered state, takes text pushed in
 * by the caller, and filters each edit before reporting it. An edit is accepted only if it fits
 * within maxChar. With a Number keyboard it must also pass isNumeric or be blank.
 */
package presentation.profile.component

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import util.isNumeric

@Composable
fun RoundedInputTextField(
    modifier: Modifier= Modifier,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions? = KeyboardOptions(
        keyboardType = KeyboardType.Text
    ),
    maxChar: Int = 30,
    externalText: String="",
    label: String = "",
) {

    // Remembered without keys, so this text survives recomposition and changes only through the
    // two writes below.
    val state = remember { mutableStateOf("") }

    // Non-empty caller text wins on every recomposition. If the caller keeps passing "Ana" after
    // the user types "Anab", the field goes back to "Ana". An empty externalText never clears the
    // field.
    if(externalText.isNotEmpty() && state.value != externalText){
        state.value = externalText
    }
    TextField(
        modifier = modifier
            .fillMaxWidth()
            .padding(0.dp)
            .border(0.5.dp, Color.LightGray,
                RoundedCornerShape(20.dp)),
        colors = TextFieldDefaults.textFieldColors(
            textColor = Color.Black,
            disabledTextColor = Color.Transparent,
            backgroundColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent),
        value = state.value,
        textStyle = MaterialTheme.typography.body1.copy(fontSize = 18.sp),
        onValueChange = {
            if (keyboardOptions?.keyboardType == KeyboardType.Number){
                // Blank is allowed so the field can be emptied. A rejected edit changes neither
                // the state nor the caller.
                if ((isNumeric(it) || it.isBlank()) && it.length <= maxChar){
                    onValueChange(it)
                    state.value = it
                }
            } else if (it.length <= maxChar) {
                // Without a Number keyboard only the length is checked. With maxChar 30, a
                // 31-character edit is dropped.
                onValueChange(it)
                state.value = it
            }
        },
        keyboardOptions =  keyboardOptions ?: KeyboardOptions(
            keyboardType = KeyboardType.Text
        ),
        placeholder = { Text(text = label)},
        shape = RoundedCornerShape(15.dp)
    )
}
