/*
 * Swipe-left handler: raises the swipe flag first, then passes false to giveLikeToLastUser.
 */
package presentation.home.screen

internal class SwipeLeftAction(
    private val screenModel: HomeScreenModel,
    private val setIsCardSwiped: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        setIsCardSwiped()
        screenModel.giveLikeToLastUser(false)
    }
}
