/*
 * Shows the signed-in user's matches as a list, with delete, call and WhatsApp actions on each
 * row, and a preview card for a tapped match laid over the list. The screen model's state flow is
 * collected into uiState, which drives both the rows and the loading or empty message drawn in a
 * Box above the list. Local state showUserCard picks the previewed user, and blurLevel, written
 * from inside the preview's AnimatedVisibility, blurs the list behind it. Tapping a row sets
 * showUserCard, and the cancel button clears it.
 */
package presentation.match.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import domain.model.User
import presentation.home.component.UserCard
import presentation.match.component.MatchCard
import util.makeCall
import util.sendWhatsappMessage

class MatchScreen : Screen {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one MatchScreenModel for this screen across recompositions, so
        // its state flow and loaded users are not recreated on every redraw.
        val screenModel = rememberScreenModel { MatchScreenModel() }
        val uiState by screenModel.uiState.collectAsState()
        // Null means no preview is open, and any user here is shown in the overlay card.
        var showUserCard: User? by remember { mutableStateOf(null) }
        // Holds 0.dp while no preview is composed and 10.dp while one is.
        var blurLevel: Dp by remember { mutableStateOf(0.dp) }

        // The blur modifier covers only this list, so the Box drawn after it, which holds the
        // overlay card, stays sharp.
        LazyColumn(
            modifier = Modifier.fillMaxSize()
                .background(color = Color.White)
                .blur(blurLevel)
        ) {

            item {
                TopBar(
                    isInMain = false,
                    icon = null,
                    title = "  Match Center"
                )
            }

            // The check guards the non-null assertion on the next line. When users is null or
            // empty, no rows are added and the Box below shows the empty message instead.
            if (!uiState.users.isNullOrEmpty()) {
                // The delete callback passes the id of the user that MatchCard hands back. The
                // WhatsApp message embeds screenModel.user's name, which the string template
                // prints as "null" when that user is absent.
                items(uiState.users!!) { user ->
                    MatchCard(
                        user = user,
                        onDeleteClick = { matchUser -> screenModel.deleteMatch(matchUser.id) },
                        onClick = { showUserCard = user },
                        onWhatsappClick = {
                            sendWhatsappMessage(
                                number = user.phone,
                                message = "Hi,\nThis is ${screenModel.user?.name}, We connected from Zimpin"
                            )
                        },
                        onCallClick = { makeCall(user.phone) }
                    )
                }

            }

        }

        // This Box is composed after the LazyColumn, so its children are drawn on top of the list.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {

            // Loading wins over emptiness, so the empty text appears only once loading has
            // finished and users is still null or empty.
            if (uiState.isLoading)
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).size(75.dp),
                    color = Color.Black
                )
            else if (uiState.users.isNullOrEmpty())
                Text(
                    text = "Such emptiness :|",
                    modifier = Modifier.fillMaxWidth().align(Alignment.Center),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )

            // AnimatedVisibility keeps composing this content during the fade-out. By then
            // showUserCard is null, so the elvis branch runs and resets the blur.
            AnimatedVisibility(
                visible = showUserCard != null,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                showUserCard?.let { user ->
                    // Blur the list behind the preview card
                    blurLevel = 10.dp
                    Box(
                        modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp)
                    ) {
                        Column(
                            modifier = Modifier.align(Alignment.Center),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {

                            // Setting showUserCard to null makes visible false, which starts the
                            // exit fade.
                            IconButton(
                                onClick = { showUserCard = null },
                                modifier = Modifier.align(Alignment.End),
                                content = {
                                    Icon(
                                        imageVector = Icons.Default.Cancel,
                                        contentDescription = "",
                                        tint = Color.Black
                                    )
                                }
                            )

                            UserCard(
                                modifier = Modifier.size(400.dp),
                                user = user
                            )

                            // The column is centred, so this 75 dp spacer below the card moves the
                            // icon and card up by half that height, 37.5 dp.
                            Spacer(modifier = Modifier.height(75.dp))

                        }
                    }
                } ?: run {
                    // Runs only when no user is selected, which clears the list blur set while the
                    // card was shown.
                    blurLevel = 0.dp
                }
            }
        }
    }

}
