package presentation.match.screen

import domain.model.User

/**
 * Single snapshot the match center renders; users stays null until the first load.
 */
data class MatchState(
    val isLoading: Boolean = false,
    val users: List<User>? = null,
)
