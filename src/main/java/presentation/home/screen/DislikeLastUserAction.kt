/*
 * Callable that records a dislike by passing false to giveLikeToLastUser.
 */
package presentation.home.screen

internal class DislikeLastUserAction(
    private val screenModel: HomeScreenModel,
) : () -> Unit {

    override fun invoke() {
        screenModel.giveLikeToLastUser(false)
    }
}
