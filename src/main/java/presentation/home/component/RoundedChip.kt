/*
 * Draws a one-line chip from a SelectChip: dark grey with white text when selected, and white with
 * black text otherwise. It keeps no selection state, so the caller must pass the reported chip
 * back in for the look to change.
 */
package presentation.home.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import presentation.home.model.SelectChip

@Composable
fun RoundedChip(
    modifier: Modifier = Modifier,
    chip: SelectChip = SelectChip("Hello",false),
    onClick: (chip: SelectChip) -> Unit ={}
){

    val name = chip.name
    val color = if(chip.isSelected){
        Color.White
    }else{
        Color.Black
    }

    Text(
        text = name,
        modifier
            .border(1.dp, color = Color.LightGray, shape = RoundedCornerShape(15.dp))
            .clip(RoundedCornerShape(15.dp))
            .clickable{
                // Reports the same name with the selection flipped, so a selected chip gives
                // isSelected false.
                onClick(chip.copy(name,!chip.isSelected))
            }
            .background(if (chip.isSelected) Color.DarkGray else Color.White)
            .padding(14.dp),
        color = color,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal,
        textAlign = TextAlign.Center,
        maxLines = 1
    )
}
