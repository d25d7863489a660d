/*
 * Draws a bottom row of circular, raised image buttons and passes each tap to a callback supplied
 * by the caller. The two outer buttons (match and setting) are always shown, measure 42 dp and sit
 * at the bottom of the row. The middle pair (dislike and like) measures 55 dp and is composed only
 * when showLike is true. The function keeps no state, so the caller decides what each tap does.
 */
package presentation.home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.painterResource

/**
 * showLike defaults to true, so callers get all four buttons unless they opt out. All four lambdas
 * must still be passed when showLike is false, and onLike and onDislike then never run.
 */
@Composable
internal fun UserInteractor(
    showLike: Boolean = true,
    onLike: () -> Unit,
    onDislike: () -> Unit,
    onMatch: () -> Unit,
    onSetting: () -> Unit
){
    // SpaceEvenly spreads two or four buttons across the width, depending on showLike, with equal
    // gaps including the edges.
    Row(
        modifier = Modifier.fillMaxWidth().padding(bottom = 15.dp),
        horizontalArrangement = Arrangement.SpaceEvenly ,
        verticalAlignment = Alignment.Top){
        // The row aligns to Top, but this 42 dp button is aligned to Bottom, so its lower edge
        // lines up with the 55 dp buttons, 13 dp lower than a top-aligned placement.
        Surface (modifier = Modifier.align(Alignment.Bottom),
            shape = CircleShape,
            color = MaterialTheme.colors.surface,
            elevation = 4.dp
        ){
            // The background comes before the padding, so the whole 42 dp circle is white. The
            // clickable comes after it, so only the inner 38 dp area (42 minus 2×2) takes taps;
            // Fit scales the icon into that area without cropping.
            Image(
                painter = painterResource("double_heart.xml"),
                contentDescription = "dislike",
                modifier = Modifier
                    .size(42.dp).background(color = Color.White, shape = CircleShape)
                    .padding(2.dp)
                    .clickable(onClick = {onMatch()}),
                contentScale = ContentScale.Fit,
            )
        }
        // The like / dislike buttons are only shown when showLike is set
        if (showLike){
            Surface (
                shape = CircleShape,
                color = MaterialTheme.colors.surface,
                elevation = 4.dp
            ){
                // A 15 dp padding leaves a 25 dp box (55 minus 2×15) for the cross icon and for
                // its tap area inside the white 55 dp circle.
                Image(
                    painter = painterResource("cross_2.xml"),
                    contentDescription = "dislike",
                    modifier = Modifier
                        .height(55.dp).width(55.dp).background(color = Color.White, shape = CircleShape)
                        .padding(15.dp)
                        .clickable(onClick = {onDislike()}),
                    contentScale = ContentScale.Fit,
                )
            }
            Surface (
                shape = CircleShape,
                color = MaterialTheme.colors.surface,
                elevation = 4.dp
            ){
                // An 8 dp padding gives this icon and its tap area a 39 dp box, larger than the
                // cross beside it.
                Image(
                    painter = painterResource("heart_hollow.xml"),
                    contentDescription = "like",
                    modifier = Modifier
                        .height(55.dp).width(55.dp).background(color = Color.White, shape = CircleShape)
                        .padding(8.dp)
                        .clickable(onClick = {onLike()}),
                    contentScale = ContentScale.Fit,
                )
            }
        }
        // This uses the same Bottom alignment as the match button, so both outer buttons stay
        // level with each other whether or not the middle pair is shown.
        Surface (modifier = Modifier.align(Alignment.Bottom),
            shape = CircleShape,
            color = MaterialTheme.colors.surface,
            elevation = 4.dp
        ){
            Image(
                painter = painterResource("setting_gear.xml"),
                contentDescription = "dislike",
                modifier = Modifier
                    .size(42.dp).background(color = Color.White, shape = CircleShape)
                    .padding(2.dp)
                    .clickable(onClick = {onSetting()}),
                contentScale = ContentScale.Fit,
            )
        }
    }
}
