/*
 * A selector that keeps only whether its menu is open: the chosen value is not stored here but
 * reported through onSelect, and it shows only once the caller passes it back as selected.
 */
package presentation.profile.component

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A field that shows the selected option and opens a menu of the options when tapped.
 */
@Composable
fun DropDownField(selected: String?, options: List<String>, onSelect: (String) -> Unit) {
    // Local to this composition: it starts closed and resets to false if the field leaves the
    // composition.
    var expanded by remember { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .border(0.5.dp, Color.LightGray, RoundedCornerShape(20.dp))
            .clickable { expanded = true }
            .padding(16.dp)
    ) {
        // A null selection shows the placeholder "Select" in gray.
        Text(
            text = selected ?: "Select",
            color = if (selected == null) Color.Gray else Color.Black,
            style = MaterialTheme.typography.body1.copy(fontSize = 18.sp)
        )
        // Dismissing the menu, for example by tapping outside it, closes it without calling
        // onSelect.
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            // With an empty options list the menu opens with no items. Picking an item closes the
            // menu before reporting the choice.
            options.forEach { option ->
                DropdownMenuItem(onClick = {
                    expanded = false
                    onSelect(option)
                }) {
                    Text(option)
                }
            }
        }
    }
}
