/*
 * Swipe-right handler: raises the swipe flag first, then passes true to giveLikeToLastUser.
 */
package presentation.home.screen

internal class SwipeRightAction(
    private val screenModel: HomeScreenModel,
    private val setIsCardSwiped: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        setIsCardSwiped()
        screenModel.giveLikeToLastUser(true)
    }
}
