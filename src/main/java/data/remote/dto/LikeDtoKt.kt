package data.remote.dto

import domain.model.Like

/**
 * Copies fields one-to-one; nulls pass through unchanged in either direction.
 */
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
