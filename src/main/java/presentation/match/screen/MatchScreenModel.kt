/*
 * Screen model for the match center: it reads the stored user once at construction, loads that
 * user's matches into a StateFlow the screen collects, and reloads them after a successful delete.
 */
package presentation.match.screen

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.russhwolf.settings.Settings
import com.russhwolf.settings.serialization.decodeValueOrNull

import domain.model.User
import domain.repository.QuestRepository

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Loads the stored user's matches, and reloads them after a match is deleted.
 */
class MatchScreenModel : ScreenModel, KoinComponent {
    private val _uiState = MutableStateFlow(MatchState())
    val uiState: StateFlow<MatchState> = _uiState.asStateFlow()

    private val questRepository: QuestRepository by inject()
    private val settings: Settings = Settings()
    val user = settings.decodeValueOrNull(User.serializer(), "user")

    /**
     * Runs after the property initializers above it, so user is already decoded when getMatches
     * reads it; placed above them, it would see user as null.
     */
    init {
        getMatches()
    }

    private fun getMatches() {
        val id = user?.id ?: return
        screenModelScope.launch {
            _uiState.update { it.copy(isLoading = true) }
            val result = questRepository.getMatches(id)
            // A failed load keeps the previous list, or null before the first success, and clears
            // isLoading either way.
            _uiState.update { it.copy(isLoading = false, users = result.getOrNull() ?: it.users) }
        }
    }

    fun deleteMatch(id: String?) {
        val userId = user?.id
        if (id == null || userId == null) return
        screenModelScope.launch {
            // Reloads only on success; a failed delete leaves the list as it was.
            questRepository.deleteMatch(id, userId).onSuccess { getMatches() }
        }
    }
}
