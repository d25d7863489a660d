package core.network

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Dispatchers are injected through this interface so each platform supplies its own.
 */
interface NetworkDispatchers {
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
    val unconfined: CoroutineDispatcher
}
