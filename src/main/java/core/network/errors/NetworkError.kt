/*
 * Failure categories that handleErrors picks from the HTTP status or an I/O failure.
 */
package core.network.errors

enum class NetworkError {
    ServiceUnavailable,
    ClientError,
    ServerError,
    UnknownError,
}
