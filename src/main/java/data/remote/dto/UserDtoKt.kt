@file:JvmName("UserDtoKt")

package data.remote.dto

import data.remote.api.QuestApi
import domain.model.User

/**
 * A null or empty photo yields a null photo; otherwise the path is appended to the server address.
 */
fun UserDto.toUser(): User {
    return User(
        id = id,
        name = name,
        age = age,
        gender = gender,
        location = location,
        phone = phone,
        photo = photo.let { p ->
            if (!p.isNullOrEmpty()){
                "${QuestApi.photoPath}$photo"
            }else null
        }
    )
}

/**
 * The photo is always sent as null, so the photo URL never reaches the DTO.
 */
fun User.toDto(): UserDto {
    return UserDto(
        id = id,
        name = name,
        age = age,
        gender = gender,
        location = location,
        phone = phone,
        photo = null
    )
}
