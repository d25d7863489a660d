package data.remote.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so missing JSON keys decode without failing.
 */
@Serializable
data class LikeDto(
    val id: String? = null,
    @SerialName("liked_to_id")
    val likedToId: String? = null,
    @SerialName("is_like")
    val isLike: Boolean? = null
)
