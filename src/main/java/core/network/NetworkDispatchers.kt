/*
 * Groups the IO, main and unconfined coroutine dispatchers behind one interface, with a top-level
 * instance backed by kotlinx Dispatchers.
 */
package core.network

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

interface NetworkDispatchers {
    val io: CoroutineDispatcher
    val main: CoroutineDispatcher
    val unconfined: CoroutineDispatcher
}

/**
 * Maps each role onto the standard kotlinx Dispatchers singletons.
 */
val networkDispatchers: NetworkDispatchers = object : NetworkDispatchers {
    override val io: CoroutineDispatcher = Dispatchers.IO
    // Dispatchers.Main needs a platform main-thread implementation at runtime.
    override val main: CoroutineDispatcher = Dispatchers.Main
    override val unconfined: CoroutineDispatcher = Dispatchers.Unconfined
}
