package presentation.login.model

import kotlinx.serialization.Serializable

/**
 * The WhatsApp sign-in's result, stored under the "user_login" settings key.
 */
@Serializable
data class UserLogin(
    val waName: String,
    val waNumber: String,
    val token: String,
)
