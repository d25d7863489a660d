package presentation.profile.screen

import domain.model.User

/**
 * Single snapshot the profile screen renders; user is null only before the model's init has run.
 */
data class ProfileState(
    val user: User? = null,
    val loading: Boolean = false,
    val message: String = "",
    val userFound: Boolean = false,
    val notFound: Boolean = false,
    val reload: Boolean = false,
    val saved: Boolean = false,
    val locations: List<String> = emptyList(),
)
