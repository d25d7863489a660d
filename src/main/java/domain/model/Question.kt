/*
 * Holds a question with its option list; answers is mutable and starts as null.
 */
package domain.model

data class Question(
    val id: String,
    val title: String,
    val options: List<String>,
    var answers: List<String>? = null
)
