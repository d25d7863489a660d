/*
 * Serializable question record whose answers field is mutable and defaults to null when absent.
 */
package data.remote.dto

import kotlinx.serialization.Serializable

@Serializable
data class QuestionDto(
    val id: String,
    val title: String,
    val options: List<String>,
    var answers: List<String>? = null
)
