/*
 * Draws the home screen from one props object: the state's users become a stack of swipe cards,
 * each keyed by its id, with a spinner or the empty-state text laid over them and the action row
 * below. Every user action leaves through the handlers, and this composable remembers nothing
 * itself, so what it shows changes only when the caller passes new props.
 */
package presentation.home.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import domain.model.User
import presentation.home.component.SwipeCard
import presentation.home.component.UserInteractor

/**
 * Inputs for HomeScreenContent, passed as one object; handlers groups the callbacks.
 */
internal class HomeScreenContentProps(
    val state: HomeState,
    val isCardSwiped: Boolean,
    val onIsCardSwipedChange: (Boolean) -> Unit,
    val cardOffset: Dp,
    val onCardOffsetChange: (Dp) -> Unit,
    val showEmptyState: Boolean,
    val handlers: HomeScreenContentHandlers,
)

/**
 * cardContent draws the inside of each card for its user; the other callbacks are wired to the
 * card swipes and to the action row.
 */
internal class HomeScreenContentHandlers(
    val openMatchAction: () -> Unit,
    val openProfileAction: () -> Unit,
    val likeAction: () -> Unit,
    val dislikeAction: () -> Unit,
    val swipeRightAction: () -> Unit,
    val swipeLeftAction: () -> Unit,
    val cardContent: @Composable (User) -> Unit,
)

/**
 * The users stacked as swipe cards, the last one on top (the one the like and dislike act on), over
 * the row of action buttons.
 */
@Composable
internal fun HomeScreenContent(props: HomeScreenContentProps) {
    val handlers = props.handlers
    Column(modifier = Modifier.fillMaxSize().background(Color.White)) {
        Box(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            // A null users list draws no cards. Box draws its children in order, so with users
            // [Bea, Cai] Cai is composed last and lies on top. key(user.id) keeps each card's
            // remembered state with its own user when another user is removed from the list.
            props.state.users.orEmpty().forEach { user ->
                key(user.id) {
                    SwipeCard(
                        onSwipeLeft = handlers.swipeLeftAction,
                        onSwipeRight = handlers.swipeRightAction
                    ) {
                        handlers.cardContent(user)
                    }
                }
            }
            // Composed after the cards, so it sits over them; loading takes precedence over the
            // empty text.
            if (props.state.isLoading) {
                CircularProgressIndicator(color = Color.Black)
            } else if (props.showEmptyState) {
                Text(
                    text = "No one new around you",
                    modifier = Modifier.fillMaxWidth().padding(20.dp),
                    fontSize = 28.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
        // showLike is the negation of showEmptyState, so the like action is offered only while
        // there are cards.
        UserInteractor(
            showLike = !props.showEmptyState,
            onLike = handlers.likeAction,
            onDislike = handlers.dislikeAction,
            onMatch = handlers.openMatchAction,
            onSetting = handlers.openProfileAction
        )
    }
}
