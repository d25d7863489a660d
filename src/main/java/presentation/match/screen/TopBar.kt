/*
 * Renders a title row: a back button that pops the Voyager navigator when isInMain is false, then
 * an optional icon, then the title.
 */
package presentation.match.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

/**
 * A screen's title row; away from the main screen it leads with a back button.
 */
@Composable
fun TopBar(isInMain: Boolean, icon: ImageVector?, title: String) {
    // currentOrThrow throws when no Voyager Navigator encloses this composable, so TopBar works
    // only inside a navigator's screens.
    val navigator = LocalNavigator.currentOrThrow
    Row(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (!isInMain) {
            // Pops the current screen, returning to the one below it on the navigator's stack.
            IconButton(onClick = { navigator.pop() }) {
                Icon(imageVector = Icons.Default.ArrowBack, contentDescription = "back", tint = Color.Black)
            }
        }
        // A null icon draws nothing; the icon has no content description, so accessibility
        // services skip it.
        icon?.let { Icon(imageVector = it, contentDescription = null, tint = Color.Black) }
        Text(text = title, fontSize = 28.sp, fontWeight = FontWeight.Bold, color = Color.Black)
    }
}
