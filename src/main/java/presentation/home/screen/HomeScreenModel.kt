/*
 * Drives the home screen from a user saved in Settings under "user": on creation it refreshes that
 * record by phone and loads filtered users for its id and location. Each repository call runs in
 * screenModelScope and sets isLoading; when it finishes it clears the flag and records an error
 * message on most failures, all through the one HomeState flow. Likes go to the last user in the
 * list, who is removed once the like succeeds.
 */
package presentation.home.screen

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.russhwolf.settings.Settings
import com.russhwolf.settings.serialization.decodeValueOrNull
import com.russhwolf.settings.serialization.encodeValue

import core.network.errors.NetworkException

import domain.model.Like
import domain.model.User
import domain.repository.QuestRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class HomeScreenModel : ScreenModel, KoinComponent {
    private val _uiState = MutableStateFlow(HomeState())
    val uiState: StateFlow<HomeState> = _uiState.asStateFlow()

    private val questRepository: QuestRepository by inject()
    private val settings: Settings = Settings()
    /**
     * Read once at construction; the later encodeValue updates Settings but not this property, so
     * the ids used here come from the earlier saved value.
     */
    val user = settings.decodeValueOrNull(User.serializer(), "user")

    init {
        getUserByPhone()
        getFilteredUsers(user?.id, user?.location)
    }

    fun getUserByPhone() {
       if (user == null) return
        screenModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val result = questRepository.getUserByPhone(user.phone!!)
            result.onSuccess { response ->
                _uiState.update { it.copy(isLoading = false, error = "") }
                // Stores the server's copy under the same key, so the next model created reads the
                // refreshed user.
                settings.encodeValue(User.serializer(), "user", response!!)
            }
            result.exceptionOrNull()?.let { exception ->
                if (exception is NetworkException && exception.statusCode == 404) {
                    _uiState.update { it.copy(isLoading = false) }
                }
                else {
                    _uiState.update { it.copy(isLoading = false, error = exception.message.toString()) }
                }
            }
        }
    }

    private fun removeLastUser() {
        // toMutableList gives a copy, so the list in the current state is left as is and a new
        // list is published through update.
        val currentUsers = _uiState.value.users?.toMutableList()
        if (currentUsers.isNullOrEmpty()) {
            return
        }
        currentUsers.removeLast()
        _uiState.update { it.copy(users = currentUsers) }
    }

    private fun getFilteredUsers(id: String?, location: String?) {
        if (id == null) return
        screenModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val result = questRepository.getFilteredUsers(
                id = id,
                location = location
            )
            result.onSuccess { response ->
                _uiState.update { it.copy(isLoading = false, error = "", users = response) }
            }
            result.exceptionOrNull()?.let { exception ->
                _uiState.update { it.copy(isLoading = false, error = exception.message.toString()) }
            }
        }
    }

    fun giveLikeToLastUser(isLike: Boolean) {
        // The last element is the one acted on: with users [A, B, C], the like goes to C and, on
        // success, the list becomes [A, B].
        val currentUsers = _uiState.value.users
        if (currentUsers.isNullOrEmpty()) {
            return
        }
        giveLike(currentUsers.last().id, isLike)
    }

    private fun giveLike(likedToId: String?, isLike: Boolean) {
        if (likedToId.isNullOrEmpty()) return
        screenModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val result = questRepository.giveLike(
                like = Like(
                    id = user?.id,
                    likedToId = likedToId,
                    isLike = isLike
                )
            )
            result.onSuccess {
                _uiState.update { it.copy(isLoading = false, error = "") }
                // Drop the user only after the like succeeds, so a failure leaves them shown, and only
                // while they are still the last one, so a second reply for them drops no one else.
                if (_uiState.value.users?.lastOrNull()?.id == likedToId) removeLastUser()
            }
            // On failure the list is untouched, so the same user stays last and can be liked
            // again.
            result.exceptionOrNull()?.let { exception ->
                _uiState.update { it.copy(isLoading = false, error = exception.message.toString()) }
            }
        }
    }
}
