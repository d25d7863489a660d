/*
 * Holds nullable user profile fields that default to null, so kotlinx.serialization can decode
 * input with missing fields.
 */
package domain.model

import kotlinx.serialization.Serializable

@Serializable
data class User(
    val id: String? = null,
    val name: String? = null,
    val age: Int? = null,
    val gender: String? = null,
    val location: String? = null,
    val phone: String? = null,
    val photo: String? = null,
)
