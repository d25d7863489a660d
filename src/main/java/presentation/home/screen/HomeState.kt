/*
 * Screen state snapshot: loading flag, error text, user list and empty flag.
 */
package presentation.home.screen

import domain.model.User

data class HomeState(
    val isLoading: Boolean = false,
    val error: String = "",
    val users: List<User>? = emptyList(),
    var showEmpty: Boolean = false,
)
