/*
 * Replaces the current screen with ProfileScreen(false) rather than stacking the profile on top of
 * it.
 */
package presentation.home.screen

import cafe.adriel.voyager.navigator.Navigator
import presentation.profile.screen.ProfileScreen

internal class OpenProfileAction(
    private val navigator: Navigator,
) : () -> Unit {

    override fun invoke() {
        navigator.replace(ProfileScreen(false))
    }
}
