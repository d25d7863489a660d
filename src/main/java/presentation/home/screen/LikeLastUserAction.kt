/*
 * Callable that records a like by passing true to giveLikeToLastUser.
 */
package presentation.home.screen

internal class LikeLastUserAction(
    private val screenModel: HomeScreenModel,
) : () -> Unit {

    override fun invoke() {
        screenModel.giveLikeToLastUser(true)
    }
}
