package data.remote.dto

import kotlinx.serialization.Serializable

/**
 * All three fields are required, so decoding fails when any key is missing.
 */
@Serializable
data class LocationDto(
    val id: String,
    val name: String,
    val country: String,
)
