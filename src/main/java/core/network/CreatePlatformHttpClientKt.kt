package core.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android

/**
 * Android actual of the shared factory; requests run on Ktor's Android engine.
 */
actual fun createPlatformHttpClient(): HttpClient = HttpClient(Android)
