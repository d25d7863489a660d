/*
 * Wraps the quest server's REST endpoints for users, likes, matches, locations and photos as
 * suspend functions on a Ktor HttpClient. Each method moves to networkDispatchers.io and sends one
 * request to a route from the companion. It then applies the same response handling: a 2xx body is
 * deserialized into the method's return type, and I/O failures and other statuses become a
 * NetworkException carrying a NetworkError kind and a code. Routes are rebuilt from the
 * quest.server property on every access, so a change to that setting affects the next call.
 */
package data.remote.api

import core.network.errors.NetworkError
import core.network.errors.NetworkException
import core.network.networkDispatchers
import data.remote.dto.LikeDto
import data.remote.dto.UserDto
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.delete
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.io.IOException
import kotlinx.coroutines.withContext

/**
 * Sending DTOs with setBody and reading them with body() relies on the injected client having a
 * JSON content-negotiation serializer installed.
 */
class QuestApi(private val httpClient: HttpClient) {

    companion object {
        // The server's address comes from the "quest.server" system property, when one is set.
        val photoPath get() = System.getProperty("quest.server", "https://203.0.113.10:8085/")
        val baseUrl get() = photoPath + "api/"
        val locationRoute get() = baseUrl + "v1/location/all"
        val allUserRoute get() = baseUrl + "v1/user/all"
        /**
         * Same path as saveUserRoute. GET with a phone query looks a user up, POST creates one,
         * and PUT with an id suffix updates one.
         */
        val userByPhoneRoute get() = baseUrl + "v1/user"
        val likeRoute get() = baseUrl + "v1/interest/like"
        /**
         * Used by both getMatches (GET) and deleteMatch (DELETE).
         */
        val matchRoute get() = baseUrl + "v1/interest/match"
        val filteredRoute get() = baseUrl + "v1/interest/filtered"
        val saveUserRoute get() = baseUrl + "v1/user"
        val savePhotoRoute get() = baseUrl + "v1/user/photo"
    }

    /**
     * Takes no parameters and returns every user the server lists, decoded as List<UserDto>.
     */
    suspend fun getUsers(): List<UserDto> = withContext(networkDispatchers.io) {

        // A failed connection means the service can't be reached
        val response = try {
            httpClient.get(allUserRoute){
                contentType(ContentType.Application.Json)
            }
        } catch (cause: IOException) {
            // No HTTP status exists when the connection fails, so -1 is passed as the code.
            // Exceptions other than IOException propagate unchanged.
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }

        val status = response.status.value
        // Mapping used by every method here: 2xx returns the decoded body, 4xx gives ClientError,
        // exactly 500 gives ServerError, and anything else gives UnknownError. For example, 404
        // gives ClientError/404 and 503 gives UnknownError/503.
        when (status) {
            in 200..299 -> try {
                // The target type of body() is inferred from the function's return type, here
                // List<UserDto>.
                response.body()
            } catch (cause: Exception) {
                // A 2xx response whose body can't be decoded is reported as ServerError with the
                // 2xx code, so 200 with malformed JSON gives ServerError/200.
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            // Only status 500 matches here. Statuses 501 to 599, 1xx and 3xx fall through to
            // UnknownError.
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }

    /**
     * Looks up a single user by phone number. The body is decoded as a nullable UserDto.
     */
    suspend fun getUserByPhone(phone: String?): UserDto? = withContext(networkDispatchers.io) {

        val response = try {
            httpClient.get(userByPhoneRoute){
                contentType(ContentType.Application.Json)
                // Ktor's parameter adds nothing when the value is null, so a null phone sends the
                // request with no phone query.
                parameter("phone",phone)
            }
        } catch (cause: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }

        val status = response.status.value
        when (status) {
            in 200..299 -> try {
                response.body()
            } catch (cause: Exception) {
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }

    /**
     * Fetches the users matched with the given id from matchRoute.
     */
    suspend fun getMatches(id: String?): List<UserDto> = withContext(networkDispatchers.io) {

        val response = try {
            httpClient.get(matchRoute){
                contentType(ContentType.Application.Json)
                parameter("id",id)
            }
        } catch (cause: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }

        val status = response.status.value
        when (status) {
            in 200..299 -> try {
                response.body()
            } catch (cause: Exception) {
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }

    /**
     * Removes a match via DELETE on matchRoute. The result is typed Any, so callers get no typed
     * payload.
     */
    suspend fun deleteMatch(id: String?, likedById: String?): Any = withContext(networkDispatchers.io) {

        val response = try {
            httpClient.delete(matchRoute){
                contentType(ContentType.Application.Json)
                // The parameter names are swapped relative to argument order: likedById goes to
                // liked_by_id and id goes to liked_to_id.
                parameter("liked_by_id",likedById)
                parameter("liked_to_id",id)
            }
        } catch (cause: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }

        val status = response.status.value
        when (status) {
            in 200..299 -> try {
                response.body()
            } catch (cause: Exception) {
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }

    /**
     * Each null argument is dropped from the query, so a null location asks the server without a
     * location filter.
     */
    suspend fun getFilteredUsers(id: String?, location:String?): List<UserDto> = withContext(networkDispatchers.io) {

        val response = try {
            httpClient.get(filteredRoute){
                contentType(ContentType.Application.Json)
                parameter("id",id)
                parameter("location",location)
            }
        } catch (cause: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }

        val status = response.status.value
        when (status) {
            in 200..299 -> try {
                response.body()
            } catch (cause: Exception) {
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }

    /**
     * Creates a user by POSTing the DTO as JSON and returns the server's copy of the saved user.
     */
    suspend fun saveUser(userDto: UserDto): UserDto = withContext(networkDispatchers.io) {

        val response = try {
            httpClient.post(saveUserRoute){

                contentType(ContentType.Application.Json)

                setBody(userDto)

            }
        } catch (cause: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }

        val status = response.status.value
        when (status) {
            in 200..299 -> try {
                response.body()
            } catch (cause: Exception) {
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }

    /**
     * Updates a user with PUT. The DTO's id is placed in the path, so id 42 targets
     * …/api/v1/user/42, and the full DTO is sent as the body.
     */
    suspend fun updateUser(userDto: UserDto): UserDto = withContext(networkDispatchers.io) {

        val response = try {
            httpClient.put("$saveUserRoute/${userDto.id}"){

                contentType(ContentType.Application.Json)

                setBody(userDto)

            }
        } catch (cause: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }

        val status = response.status.value
        when (status) {
            in 200..299 -> try {
                response.body()
            } catch (cause: Exception) {
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }

    /**
     * Posts a like as JSON to likeRoute. The decoded reply is returned as Any.
     */
    suspend fun giveLike(likeDto: LikeDto): Any = withContext(networkDispatchers.io) {

        val response = try {
            httpClient.post(likeRoute){

                contentType(ContentType.Application.Json)

                setBody(likeDto)

            }
        } catch (cause: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }

        val status = response.status.value
        when (status) {
            in 200..299 -> try {
                response.body()
            } catch (cause: Exception) {
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }

    /**
     * Returns the server's location names, decoded as a list of strings.
     */
    suspend fun getLocations(): List<String> = withContext(networkDispatchers.io) {

        val response = try {
            httpClient.get(locationRoute){
                contentType(ContentType.Application.Json)
            }
        } catch (cause: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }

        val status = response.status.value
        when (status) {
            in 200..299 -> try {
                response.body()
            } catch (cause: Exception) {
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }



    /**
     * Uploads image bytes as a multipart form. The user id travels as a query parameter, not as a
     * form field.
     */
    suspend fun savePhoto(id: String?,bytes:ByteArray,ext:String?): Any = withContext(networkDispatchers.io) {

        val response = try {
            // The form is built inside the try, but only IOException is mapped to
            // ServiceUnavailable.
            val formData = formData {

                val headers = HeadersBuilder().apply {

                    // The subtype comes straight from ext, so "jpeg" gives image/jpeg and a null
                    // ext gives the text image/null.
                    append(HttpHeaders.ContentType, "image/$ext")

                    // The file name is always photo.png whatever ext is.
                    append(HttpHeaders.ContentDisposition, "filename=photo.png")

                }


                // The server receives the bytes in a part named "file" with the headers built
                // above.
                append("file", bytes, headers = headers.build())

            }

            httpClient.post(savePhotoRoute){

                setBody(MultiPartFormDataContent(formData))

                contentType(ContentType.MultiPart.FormData)

                // A null id is omitted from the query, the same as in the other methods.
                parameter("id",id)

            }
        } catch (cause: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable, -1)
        }


        val status = response.status.value
        when (status) {
            in 200..299 -> try {
                // The upload's reply goes through the same status mapping as every other call, and
                // the decoded body is returned as Any.
                response.body()
            } catch (cause: Exception) {
                throw NetworkException(NetworkError.ServerError,status)
            }
            in 400..499 -> throw NetworkException(NetworkError.ClientError, status)
            500 -> throw NetworkException(NetworkError.ServerError, status)
            else -> throw NetworkException(NetworkError.UnknownError, status)
        }

    }

}
