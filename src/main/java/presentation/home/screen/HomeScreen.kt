/*
 * Renders the home screen from a HomeScreenModel's collected uiState, plus local swipe-flag and
 * card-offset state. Everything goes into HomeScreenContentProps, where each user action is a
 * small callable class that either navigates or forwards to the model, and the props are handed to
 * HomeScreenContent inside MaterialTheme.
 */
package presentation.home.screen

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow

class HomeScreen : Screen {
    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // rememberScreenModel keeps one model instance across recompositions, so its state is not
        // rebuilt on each redraw.
        val screenModel = rememberScreenModel { HomeScreenModel() }
        val state by screenModel.uiState.collectAsState()

        // States for swipe gestures
        var isCardSwiped by remember { mutableStateOf(false) }
        var cardOffset by remember { mutableStateOf(0.dp) }

        // The empty state shows when the model flags it or when users is null or empty, so
        // emptyList() shows it even with showEmpty false.
        val showEmptyState = state.showEmpty || state.users.isNullOrEmpty()

        // Reset the swiped flag once a swipe has been handled
        LaunchedEffect(isCardSwiped) {
            // Each swipe sets the flag to true, which restarts this effect, and the effect clears
            // it again so the next swipe can raise it.
            if (isCardSwiped) {
                isCardSwiped = false
            }
        }

        MaterialTheme {
            HomeScreenContent(
                HomeScreenContentProps(
                    state = state,
                    isCardSwiped = isCardSwiped,
                    onIsCardSwipedChange = { isCardSwiped = it },
                    cardOffset = cardOffset,
                    onCardOffsetChange = { cardOffset = it },
                    showEmptyState = showEmptyState,
                    handlers = HomeScreenContentHandlers(
                        openMatchAction = OpenMatchAction(navigator),
                        openProfileAction = OpenProfileAction(navigator),
                        likeAction = LikeLastUserAction(screenModel),
                        dislikeAction = DislikeLastUserAction(screenModel),
                        swipeRightAction = SwipeRightAction(screenModel, { isCardSwiped = true }),
                        swipeLeftAction = SwipeLeftAction(screenModel, { isCardSwiped = true }),
                        cardContent = { user -> UserCardContent(user)() },
                    ),
                ),
            )
        }
    }
}
