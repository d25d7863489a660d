package core.di

import core.network.createPlatformHttpClient
import data.remote.api.QuestApi
import data.remote.repository.QuestRepositoryImpl
import domain.repository.QuestRepository
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Starts Koin with the HTTP client (JSON bodies), the API and the repository that the screen models
 * inject.
 */
fun initKoin() {
    startKoin {
        modules(
            module {
                // A single client shared by every call; the JSON plugin lets responses decode
                // straight into typed bodies.
                single { createPlatformHttpClient().config { install(ContentNegotiation) { json() } } }
                single { QuestApi(get()) }
                // Bound to the interface, so screen models and tests both fetch it as
                // QuestRepository.
                single<QuestRepository> { QuestRepositoryImpl() }
            }
        )
    }
}
