package data.remote.dto

import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so a payload missing any key still deserializes.
 */
@Serializable
data class UserDto(
    val id: String? = null,
    val name: String? = null,
    val age: Int? = null,
    val gender: String? = null,
    val location: String? = null,
    val phone: String? = null,
    val photo: String? = null
)
