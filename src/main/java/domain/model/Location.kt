/*
 * Immutable value for a location's id, name and country, all of which are required.
 */
package domain.model

data class Location(
    val id: String,
    val name: String,
    val country: String
)
