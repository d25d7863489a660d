package core.network

import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android

/**
 * The app's HTTP client; requests run on Ktor's Android engine.
 */
fun createPlatformHttpClient(): HttpClient = HttpClient(Android)
