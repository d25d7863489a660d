/*
 * Adapts QuestApi calls to the QuestRepository contract, converting between DTOs and domain models
 * with toDto/toUser and wrapping each outcome in Result. Every method makes one api call inside
 * try; on a caught exception it prints the stack trace and returns Result.failure carrying that
 * same exception. The methods differ in what they catch: saveUser, savePhoto, updateUser and
 * giveLike catch only NetworkException, so any other exception reaches the caller, while the rest
 * catch every Exception.
 */
package data.remote.repository

import core.network.errors.NetworkException

import data.remote.api.QuestApi
import data.remote.dto.toDto
import data.remote.dto.toUser

import domain.model.Like
import domain.model.User
import domain.repository.QuestRepository

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class QuestRepositoryImpl : QuestRepository, KoinComponent {
    /**
     * Resolved lazily from Koin on first use, so a QuestApi binding must be registered before any
     * repository method runs.
     */
    private val api by inject<QuestApi>()

    override suspend fun saveUser(user: User): Result<User> = try {
        Result.success(api.saveUser(user.toDto()).toUser())
    } catch (e: NetworkException) {
        e.printStackTrace()
        Result.failure(e)
    }

    /**
     * The success value is whatever api.savePhoto returns, passed through without conversion.
     */
    override suspend fun savePhoto(id: String, bytes: ByteArray, ext: String) = try {
        Result.success(api.savePhoto(id, bytes, ext))
    } catch (e: NetworkException) {
        e.printStackTrace()
        Result.failure(e)
    }

    override suspend fun updateUser(user: User): Result<User> = try {
        Result.success(api.updateUser(user.toDto()).toUser())
    } catch (e: NetworkException) {
        e.printStackTrace()
        Result.failure(e)
    }

    override suspend fun deleteMatch(id: String, likedById: String) = try {
        Result.success(api.deleteMatch(id, likedById))
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }

    // An unknown phone yields a successful result holding null.
    override suspend fun getUserByPhone(phone: String) = try {
        Result.success(api.getUserByPhone(phone)?.toUser())
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }

    override suspend fun getFilteredUsers(id: String, location: String?): Result<List<User>> = try {
        // Each DTO is mapped on its own, so an empty list from the api gives a successful empty
        // list.
        Result.success(api.getFilteredUsers(id, location).map { it.toUser() })
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }

    override suspend fun getUsers() = try {
        Result.success(api.getUsers().map { it.toUser() })
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }

    override suspend fun getMatches(id: String) = try {
        Result.success(api.getMatches(id).map { it.toUser() })
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }

    override suspend fun giveLike(like: Like) = try {
        Result.success(api.giveLike(like.toDto()))
    } catch (e: NetworkException) {
        e.printStackTrace()
        Result.failure(e)
    }

    override suspend fun getLocations() = try {
        Result.success(api.getLocations())
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure(e)
    }
}
