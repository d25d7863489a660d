/*
 * Serializable wire form of a Like with snake_case keys; the two mappers copy all three fields
 * unchanged.
 */
package data.remote.dto

import domain.model.Like
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Null defaults let JSON with missing keys still decode.
 */
@Serializable
data class LikeDto(
    val id: String? = null,
    @SerialName("liked_to_id")
    val likedToId: String? = null,
    @SerialName("is_like")
    val isLike: Boolean? = null
)

fun Like.toDto(): LikeDto = LikeDto(
    id = this.id,
    likedToId = this.likedToId,
    isLike = this.isLike
)

fun LikeDto.toLike(): Like = Like(
    id = this.id,
    likedToId = this.likedToId,
    isLike = this.isLike
)
