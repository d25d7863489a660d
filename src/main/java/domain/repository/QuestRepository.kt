/*
 * Declares the suspending data operations the domain layer relies on: reading locations, users and
 * matches, looking up users by phone, saving users and photos, and recording likes. Every call
 * reports its outcome as a Result.
 */
package domain.repository

import domain.model.Like
import domain.model.User

interface QuestRepository {
    suspend fun getLocations(): Result<List<String>>
    suspend fun getUsers(): Result<List<User>>
    suspend fun getFilteredUsers(id: String, location: String?): Result<List<User>>
    suspend fun getMatches(id: String): Result<List<User>>
    /**
     * The nullable User lets a successful lookup still report that no user has this phone.
     */
    suspend fun getUserByPhone(phone:String): Result<User?>
    suspend fun savePhoto(id:String, bytes: ByteArray, ext:String): Result<Any>
    suspend fun saveUser(user:User): Result<User>
    suspend fun updateUser(user:User): Result<User>
    suspend fun giveLike(like: Like): Result<Any>
    suspend fun deleteMatch(id: String, likedById: String): Result<Any>
}
