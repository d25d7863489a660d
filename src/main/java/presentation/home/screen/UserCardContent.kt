/*
 * Holds one User; invoking it during composition renders a UserCard for that user.
 */
package presentation.home.screen

import androidx.compose.runtime.Composable
import domain.model.User
import presentation.home.component.UserCard

internal class UserCardContent(
    private val user: User,
) {

    @Composable
    operator fun invoke() {
        UserCard(user)
    }
}
