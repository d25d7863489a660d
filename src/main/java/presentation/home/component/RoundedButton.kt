/*
 * Draws a pill-shaped Material button with a caller-chosen background, black by default, and a
 * fixed white, semibold, 18sp label; clicks go straight to the given lambda.
 */
package presentation.home.component

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun RoundedButton(
    modifier: Modifier = Modifier,
    text: String,
    color:Color = Color.Black,
    onClick: (() -> Unit)
){
    Button(
        onClick = { onClick()},
        modifier = modifier,
        shape = RoundedCornerShape(30.dp),
        colors = ButtonDefaults.buttonColors(color)
    ) {
        // The label sets its own colour, so it stays white whatever background is passed.
        Text(
            text = text,
            modifier = Modifier.padding(4.dp),
            color = Color.White,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.body1
        )
    }
}
