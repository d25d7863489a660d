@file:JvmName("LocationDtoKt")

package data.remote.dto

import domain.model.Location

/**
 * Copies fields one to one into the domain model, with no renaming or defaults.
 */
fun LocationDto.toLocation(): Location {
    return Location(
        id = id,
        name = name,
        country = country
    )
}
