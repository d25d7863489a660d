/*
 * Wraps content in a card that follows horizontal drags, tilts with the drag and, once the drag
 * passes a threshold, calls a left or right callback after a short wait. Drag events update
 * offsetX and set one of two flags. Two keyed effects turn each flag into a delayed callback and
 * then clear it. Animated values derived from the state drive the card's fade and tilt.
 */
package presentation.home.component

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.delay
import kotlin.math.roundToInt

@Composable
fun SwipeCard(
    onSwipeLeft: () -> Unit = {},
    onSwipeRight: () -> Unit = {},
    swipeThreshold: Float = 400f,
    sensitivityFactor: Float = 3f,
    content: @Composable () -> Unit
) {
    // Accumulated drag in density-scaled units times sensitivityFactor, yet the offset modifier
    // applies it directly as pixels.
    var offsetX by remember { mutableStateOf(0f) }
    var swipedRight by remember { mutableStateOf(false) }
    var swipedLeft by remember { mutableStateOf(false) }

    val density = LocalDensity.current.density

    // Lanza el callback con delay si fue a la derecha
    LaunchedEffect(swipedRight) {
        if (swipedRight) {
            delay(300) // Espera la animación
            onSwipeRight()
            swipedRight = false // Resetea el estado para que siga usable
        }
    }

    // Lanza el callback con delay si fue a la izquierda
    LaunchedEffect(swipedLeft) {
        if (swipedLeft) {
            delay(300) // Espera la animación
            onSwipeLeft()
            swipedLeft = false // Resetea el estado para que siga usable
        }
    }

    // Only a right swipe fades the card: alpha animates from 1 to 0 while swipedRight is true,
    // then returns to 1 after the reset.
    val offsetAnimation = animateFloatAsState(
        targetValue = if (swipedRight) 1f else 0f
    )

    // The tilt follows the drag at one degree per 50 units, so an offset of 400 gives 8 degrees.
    val rotationAnimation = animateFloatAsState(
        targetValue = offsetX / 50f
    )

    Box(
        modifier = Modifier
            .offset { IntOffset(x = offsetX.roundToInt(), y = 0) }
            .pointerInput(Unit) {
                detectHorizontalDragGestures(
                    onDragEnd = { offsetX = 0f},
                    onHorizontalDrag = { change, dragAmount ->
                        offsetX += (dragAmount / density) * sensitivityFactor

                        if (offsetX > swipeThreshold) {
                            swipedRight = true
                        } else if (offsetX < -swipeThreshold) {
                            swipedLeft = true
                        }

                        if (change.positionChange() != Offset.Zero) change.consume()
                    }
                )
            }
            .graphicsLayer(
                alpha = 1f - offsetAnimation.value,
                rotationZ = rotationAnimation.value
            ),
        contentAlignment = Alignment.TopStart
    ) {
        content()
    }
}
