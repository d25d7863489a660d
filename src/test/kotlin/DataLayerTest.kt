/*
 * Checks the data layer end to end: repository calls go to the stub server that AppTest starts for
 * each test, and handleErrors runs against Ktor's MockEngine to pin down how statuses and failures
 * map to NetworkError.
 */
import core.network.errors.NetworkError
import core.network.errors.NetworkException
import core.network.helper.handleErrors
import data.remote.dto.UserDto
import domain.model.User
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import java.io.IOException
import java.net.ServerSocket
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

class DataLayerTest : AppTest() {
    /**
     * Pairs the failure's NetworkError with its status code; the cast fails the test when the
     * result succeeded or held another exception.
     */
    private fun Result<*>.networkError() = (exceptionOrNull() as NetworkException).let { it.error to it.statusCode }

    @Test
    fun everyCallRoundTripsThroughTheServer() {
        val ana = addUser("Ana", "100", "Madrid")
        val bea = addUser("Bea", "101", "Madrid")
        val cai = addUser("Cai", "102", "Barcelona")
        // The stub server numbers users from "1" in creation order, starting fresh for each test.
        assertEquals(listOf("1", "2", "3"), listOf(ana.id, bea.id, cai.id))
        assertEquals(listOf("Madrid", "Barcelona", "Valencia", "Sevilla"), repository { getLocations().getOrThrow() })

        val updated = repository { updateUser(ana.copy(name = "Ana Maria", age = 31)).getOrThrow() }
        assertEquals(ana.copy(name = "Ana Maria", age = 31), updated)
        assertEquals(updated, repository { getUserByPhone("100").getOrThrow() })

        // Ana herself and Cai, who lives in Barcelona, are left out.
        assertEquals(listOf(bea), repository { getFilteredUsers(ana.id!!, "Madrid").getOrThrow() })
        like(ana, bea)
        like(bea, ana)
        like(ana, cai)
        // Users Ana has liked drop out of her filter, so both Bea and Cai are gone.
        assertEquals(emptyList<User>(), repository { getFilteredUsers(ana.id!!, "Madrid").getOrThrow() })
        // A match needs likes in both directions: Ana and Bea liked each other, but Cai never
        // liked Ana back.
        assertEquals(listOf(bea.id), repository { getMatches(ana.id!!).getOrThrow() }.map { it.id })
        // Deleting the match clears it for both users, as the next two checks show.
        repository { deleteMatch(bea.id!!, ana.id!!).getOrThrow() }
        assertEquals(emptyList<User>(), repository { getMatches(ana.id!!).getOrThrow() })
        assertEquals(emptyList<User>(), repository { getMatches(bea.id!!).getOrThrow() })

        val photo = byteArrayOf(7, 8, 9)
        repository { savePhoto(cai.id!!, photo, "jpeg").getOrThrow() }
        val withPhoto = repository { getUsers().getOrThrow() }.single { it.id == cai.id }
        // The photo URL is the server base plus photos/<id>.<extension>, here photos/3.jpeg for
        // Cai.
        assertEquals(System.getProperty("quest.server") + "photos/3.jpeg", withPhoto.photo)
        assertArrayEquals(photo, URL(withPhoto.photo).readBytes())
        assertEquals(3, repository { getUsers().getOrThrow() }.size)
    }

    @Test
    fun anUnknownPhoneIsA404AndNoServerIsUnavailable() {
        assertEquals(NetworkError.ClientError to 404, repository { getUserByPhone("999") }.networkError())

        // ServerSocket(0) takes a free port and releases it at once, so nothing listens there and
        // the connection fails as ServiceUnavailable with -1 as its status.
        System.setProperty("quest.server", "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/")
        assertEquals(NetworkError.ServiceUnavailable to -1, repository { getLocations() }.networkError())
    }

    @Test
    fun handleErrorsDecodesA2xxAndMapsTheRest() {
        // Each call builds a client whose engine either throws failure or answers with body as
        // JSON under the given status; runCatching keeps the outcome as a Result.
        fun call(status: Int, body: String = "{\"name\":\"Bea\"}", failure: Exception? = null) = runBlocking {
            val client = HttpClient(MockEngine {
                if (failure != null) throw failure
                respond(body, HttpStatusCode.fromValue(status), headersOf(HttpHeaders.ContentType, "application/json"))
            }) { install(ContentNegotiation) { json() } }
            runCatching { handleErrors<UserDto> { client.get("http://quest.test/") } }
        }
        // 201 is a 2xx status, so the body is decoded.
        assertEquals(UserDto(name = "Bea"), call(201).getOrThrow())
        // A 2xx response whose body does not parse becomes ServerError and keeps status 200.
        assertEquals(NetworkError.ServerError to 200, call(200, "not json").networkError())
        // The statuses map as follows: 404 to ClientError, 500 to ServerError and 503 to
        // UnknownError.
        assertEquals(NetworkError.ClientError to 404, call(404).networkError())
        assertEquals(NetworkError.ServerError to 500, call(500).networkError())
        assertEquals(NetworkError.UnknownError to 503, call(503).networkError())
        // An exception thrown by the engine becomes ServiceUnavailable with status -1.
        assertEquals(NetworkError.ServiceUnavailable to -1, call(200, failure = IOException("down")).networkError())
    }
}
