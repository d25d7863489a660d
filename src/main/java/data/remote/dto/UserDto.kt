package data.remote.dto

import data.remote.api.QuestApi
import domain.model.User
import kotlinx.serialization.Serializable

/**
 * Every field is nullable with a null default, so a payload missing any key still deserializes.
 */
@Serializable
data class UserDto(
    val id: String? = null,
    val name: String? = null,
    val age: Int? = null,
    val gender: String? = null,
    val location: String? = null,
    val phone: String? = null,
    val photo: String? = null
)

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
