/*
 * Carries a NetworkError; statusCode defaults to -1 when no response exists.
 */
package core.network.errors

class NetworkException(val error: NetworkError, val statusCode: Int = -1) :
    Exception("Something went wrong: $error")
