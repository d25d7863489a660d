@file:JvmName("UserDtoKt")

package data.remote.dto

import domain.model.User

/**
 * A null or empty photo yields a null profilePictureUrl; otherwise the path is appended to a fixed
 * server address.
 */
fun UserDto.toUser(): User {
    return User(
        id = id,
        name = name,
        age = age,
        gender = gender,
        location = location,
        phone = phone,
        profilePictureUrl = photo.let { p ->
            if (!p.isNullOrEmpty()){
                "http://203.0.113.10:8085/$photo"
            }else null
        }
    )
}

/**
 * The photo is always sent as null, so profilePictureUrl never reaches the DTO.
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
