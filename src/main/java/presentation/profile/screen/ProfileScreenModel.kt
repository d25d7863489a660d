/*
 * Keeps the profile screen's state in one StateFlow and drives it from local settings and
 * repository calls. On construction it builds a user from the cached "user" entry, falling back to
 * name and number from the cached login, then starts loading locations. Each network action sets
 * loading, calls the repository in screenModelScope, then clears loading and stores either the
 * result or an error message. A successful fetch, save or update also writes the returned user
 * back under "user", so the next instance starts from it.
 */
package presentation.profile.screen

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope

import com.russhwolf.settings.Settings
import com.russhwolf.settings.serialization.decodeValueOrNull
import com.russhwolf.settings.serialization.encodeValue

import core.network.errors.NetworkException

import domain.model.User
import domain.repository.QuestRepository

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import presentation.login.model.UserLogin

class ProfileScreenModel : ScreenModel, KoinComponent {

    /**
     * Only this class writes the flow, and every change goes through update, so each copy starts
     * from the latest state.
     */
    private val _uiState = MutableStateFlow(ProfileState())
    val uiState: StateFlow<ProfileState> = _uiState.asStateFlow()

    private val questRepository: QuestRepository by inject()
    private val settings = Settings()

    init {
        // Both reads give null when the key is absent or fails to decode. On first launch the user
        // then has all fields null except name and phone, taken from waName and waNumber.
        val localUserLogin = settings.decodeValueOrNull(UserLogin.serializer(), "user_login")
        val localUser = settings.decodeValueOrNull(User.serializer(), "user")
        _uiState.update {
            it.copy(
                user = User(
                    id = localUser?.id,
                    name = localUser?.name ?: localUserLogin?.waName,
                    phone = localUser?.phone ?: localUserLogin?.waNumber,
                    age = localUser?.age,
                    gender = localUser?.gender,
                    location = localUser?.location,
                    photo = localUser?.photo,
                )
            )
        }
        // Runs after the user is set. Its loading flag is the same one the other calls use, so
        // overlapping requests share it.
        getLocations()
    }

    fun getUserByPhone() {
        if (_uiState.value.user == null) return
        screenModelScope.launch {
            _uiState.update { it.copy(loading = true) }
            // Looks up by the phone currently in state. On success the server copy replaces the
            // whole user and userFound is set.
            questRepository.getUserByPhone(_uiState.value.user!!.phone!!).onSuccess { data ->
                _uiState.update {
                    it.copy(
                        loading = false,
                        message = "",
                        user = data,
                        userFound = true,
                    )
                }
                // Caches the fetched user so a later instance's init starts from it rather than
                // from the login.
                settings.encodeValue(User.serializer(), "user", data!!)
            }.onFailure { error ->
                if ((error as NetworkException).statusCode == 404) {
                    // A 404 is reported through notFound rather than message, so the UI can tell
                    // "no account" apart from other failures.
                    _uiState.update { it.copy(loading = false, notFound = true) }
                } else {
                    _uiState.update {
                        it.copy(
                            loading = false,
                            message = error.message.toString()
                        )
                    }
                }
            }
        }
    }

    fun refresh() {
        // Only sets the flag; nothing here clears it.
        _uiState.update { it.copy(reload = true) }
    }

    fun updateUserState(user: User?) {
        // A null argument leaves state unchanged. Otherwise every field is copied into a new User
        // that replaces the one in state.
        if (user == null) return
        _uiState.update {
            it.copy(
                user = User(
                    id = user.id,
                    name = user.name,
                    age = user.age,
                    phone = user.phone,
                    gender = user.gender,
                    location = user.location,
                    photo = user.photo
                )
            )
        }
    }

    fun saveUser() {
        if (_uiState.value.user == null) return
        // Sends nothing unless every required field is filled, and returns without setting a
        // message.
        if (!_uiState.value.user!!.isValidUser()) return
        screenModelScope.launch {
            _uiState.update { it.copy(loading = true) }
            questRepository.saveUser(_uiState.value.user!!).onSuccess { user ->
                _uiState.update {
                    it.copy(
                        loading = false,
                        message = "",
                        user = user,
                        saved = true
                    )
                }
                // Stores the server's returned user, not the edited one, so any server-assigned id
                // is kept for savePhoto.
                settings.encodeValue(User.serializer(), "user", user)
            }.onFailure { error ->
                _uiState.update { it.copy(loading = false, message = error.message.toString()) }
            }
        }
    }


    fun savePhoto(bytes:ByteArray,ext:String)
    {
        // The upload needs the server id, which comes only from a fetched, saved or cached user.
        if (_uiState.value.user?.id == null) return
        screenModelScope.launch {
            _uiState.update { it.copy(loading = true) }
            // On success the user in state is not changed; reload is set instead.
            questRepository.savePhoto(_uiState.value.user!!.id!!,bytes,ext).onSuccess {
                _uiState.update {
                    it.copy(
                        loading = false,
                        message = "",
                        reload = true
                    )
                }

            }.onFailure { error ->
                _uiState.update { it.copy(loading = false, message = error.message.toString()) }
            }
        }
    }

    /**
     * Same validation and success path as saveUser, but it calls updateUser on the repository.
     */
    fun updateUser() {
        if (_uiState.value.user == null) return
        if (!_uiState.value.user!!.isValidUser()) return
        screenModelScope.launch {
            _uiState.update { it.copy(loading = true) }
            questRepository.updateUser(_uiState.value.user!!).onSuccess { user ->
                _uiState.update {
                    it.copy(
                        loading = false,
                        message = "",
                        user = user,
                        saved = true
                    )
                }
                settings.encodeValue(User.serializer(), "user", user)
            }.onFailure { error ->
                _uiState.update { it.copy(loading = false, message = error.message.toString()) }
            }
        }
    }


    private fun getLocations() {
        screenModelScope.launch {
            _uiState.update { it.copy(loading = true) }
            questRepository.getLocations().onSuccess { result ->
                _uiState.update {
                    it.copy(
                        loading = false,
                        message = "",
                        locations = result
                    )
                }
            }.onFailure { error ->
                _uiState.update {
                    it.copy(
                        loading = false,
                        message = error.message.toString()
                    )
                }
            }
        }
    }

    /**
     * True only when name, age, gender, location, phone and photo are all non-null, and the string
     * fields are also non-empty. The id is not checked, and any non-null age passes, including 0.
     */
    private fun User.isValidUser(): Boolean =
        !(name.isNullOrEmpty() ||
                age == null ||
                gender.isNullOrEmpty() ||
                location.isNullOrEmpty() ||
                phone.isNullOrEmpty() ||
                photo.isNullOrEmpty()
                )

}
