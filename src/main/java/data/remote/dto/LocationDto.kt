/*
 * Defines a serializable location record and copies its id, name and country one-to-one into the
 * domain Location model.
 */
package data.remote.dto

import domain.model.Location
import kotlinx.serialization.Serializable

@Serializable
data class LocationDto(
    val id: String,
    val name: String,
    val country: String,
)

fun LocationDto.toLocation(): Location {
    return Location(
        id = id,
        name = name,
        country = country
    )
}
