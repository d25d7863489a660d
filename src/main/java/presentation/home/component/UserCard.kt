/*
 * Shows one user as a card: the photo fills the card, and the name, the age and gender, and the
 * location sit at its bottom in white text with a shadow. Card stacks its children in one box, so
 * the Column is drawn on top of the Image, which comes first.
 */
package presentation.home.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.seiko.imageloader.rememberImagePainter
import domain.model.User
import ui.poppinsFontFamily

@Composable
fun UserCard(
    user: User,
    modifier: Modifier = Modifier
) {
    // Card clips its content to this shape, so the photo's corners are rounded too.
    val shape = RoundedCornerShape(15.dp)

    // The caller's modifier is applied first; the padding then leaves an 8dp gap between the card
    // and the edges of its slot.
    Card(
        modifier = modifier
            .fillMaxSize()
            .padding(8.dp),
        shape = shape,
        elevation = 5.dp
    ) {
        // A null photo falls back to "sample.png". FillBounds stretches the image to the card's
        // size without keeping its aspect ratio. A null description makes screen readers skip the
        // image.
        Image(
            painter = rememberImagePainter(user.photo ?: "sample.png"),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )

        // Arrangement.Bottom pushes the texts to the bottom of the card. The 15dp here plus each
        // Text's 5dp puts the text 20dp in from the card's edges.
        Column(
            modifier = Modifier
                .padding(15.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            // A null name shows as empty text. The explicit color, size and weight override the
            // matching values in the h3 style. The offset shadow keeps the white text readable on
            // light photos.
            Text(
                text = user.name ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp),
                color = Color.White,
                fontSize = 24.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.h3.copy(
                    fontFamily = poppinsFontFamily,
                    shadow = Shadow(
                        color = Color.Black,
                        offset = Offset(4f, 4f),
                        blurRadius = 8f
                    )
                )
            )
            // Age and gender are joined with a comma, for example "25, Female". This line may wrap
            // onto two lines before it is cut off.
            Text(
                text = "${user.age}, ${user.gender}",
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(5.dp),
                color = Color.White,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.h3.copy(
                    fontFamily = poppinsFontFamily,
                    shadow = Shadow(
                        color = Color.DarkGray,
                        offset = Offset(4f, 4f),
                        blurRadius = 8f
                    )
                )
            )
            // This Text does not fill the width and has no maxLines, so it wraps to its own width
            // and may take any number of lines.
            Text(
                text = user.location ?: "",
                modifier = Modifier
                    .padding(5.dp),
                color = Color.White,
                fontSize = 16.sp,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.h3.copy(
                    fontFamily = poppinsFontFamily,
                    shadow = Shadow(
                        color = Color.DarkGray,
                        offset = Offset(4f, 4f),
                        blurRadius = 8f
                    )
                )
            )
        }
    }
}
