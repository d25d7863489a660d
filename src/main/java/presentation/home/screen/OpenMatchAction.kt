/*
 * Pushes a new MatchScreen onto the navigator stack, leaving the current screen beneath it.
 */
package presentation.home.screen

import cafe.adriel.voyager.navigator.Navigator
import presentation.match.screen.MatchScreen

internal class OpenMatchAction(
    private val navigator: Navigator,
) : () -> Unit {

    override fun invoke() {
        navigator.push(MatchScreen())
    }
}
