package core.network.helper

import core.network.errors.NetworkError
import core.network.errors.NetworkException
import core.network.networkDispatchers
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import java.io.IOException
import kotlinx.coroutines.withContext

/**
 * The `handleErrors` function is a suspend function that executes a provided HTTP request and handles any errors that occur during its execution within a specific coroutine dispatcher.
 *
 * Example Usage:
 * ```
 * val response = handleErrors<HttpResponse> {
 *     httpClient.get("url")
 * }
 * ```
 *
 * @param T The expected type of the HTTP response after the request execution.
 * @param response A suspend function that represents the HTTP request to be executed.
 * @return The HTTP response of type [T] if the request is successful.
 * @throws NetworkException If the request encounters any errors during execution.
 */
suspend inline fun <reified T> handleErrors(crossinline response: suspend () -> HttpResponse): T =
    withContext(networkDispatchers.io) {
        // Only IOException is mapped here; other exceptions from the request propagate unchanged.
        val res: HttpResponse = try {
            response()
        } catch (_: IOException) {
            throw NetworkException(NetworkError.ServiceUnavailable)
        }

        // Every non-2xx status throws, so callers receive a parsed body or an exception.
        when (res.status.value) {
            in 200..299 -> try {
                // A 2xx whose body cannot be decoded into T is reported as ServerError, keeping
                // the status.
                res.body<T>()
            } catch (_: Exception) {
                throw NetworkException(NetworkError.ServerError, res.status.value)
            }

            in 400..499 -> throw NetworkException(NetworkError.ClientError, res.status.value)
            // Only 500 itself counts as ServerError; 502 or 503 fall to UnknownError, as do 1xx
            // and 3xx.
            500 -> throw NetworkException(NetworkError.ServerError, res.status.value)
            else -> throw NetworkException(NetworkError.UnknownError, res.status.value)
        }
    }
