/*
 * Holds one like record, where every field is nullable and defaults to null.
 */
package domain.model

data class Like(
    val id: String? = null,
    val likedToId: String? = null,
    val isLike: Boolean? = null
)
