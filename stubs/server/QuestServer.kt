// Stand-in for the app's backend server (not to be had here): the API that QuestApi calls, kept in memory,
// served with Ktor on 127.0.0.1. Start it with `mvn -B -q test-compile exec:java` (see README); the port is the
// "quest.port" system property (8085 when unset). The locations come from locations.txt beside this file.
package stubs.server

import data.remote.dto.LikeDto
import data.remote.dto.UserDto
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.serialization.kotlinx.json.json
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.plugins.contentnegotiation.ContentNegotiation
import io.ktor.server.request.receive
import io.ktor.server.request.receiveMultipart
import io.ktor.server.response.respond
import io.ktor.server.response.respondBytes
import io.ktor.server.response.respondText
import io.ktor.server.routing.delete
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
import io.ktor.server.routing.routing
import io.ktor.utils.io.toByteArray
import kotlinx.coroutines.runBlocking

class QuestServer(port: Int) {
    private val users = linkedMapOf<String, UserDto>()
    private val likes = mutableMapOf<Pair<String, String>, Boolean>()
    private val photos = mutableMapOf<String, Pair<ContentType, ByteArray>>()
    private var lastId = 0
    private val locations = javaClass.classLoader.getResource("locations.txt")!!.readText().lines().filter { it.isNotBlank() }

    val server = embeddedServer(CIO, port = port, host = "127.0.0.1") { routes() }

    /** Starts listening and returns the port. */
    fun start(wait: Boolean = false): Int {
        server.start(wait)
        return runBlocking { server.engine.resolvedConnectors().first().port }
    }

    fun stop() = server.stop(0, 0)

    private fun liked(by: String?, to: String?) = likes[by.orEmpty() to to.orEmpty()] == true

    private fun Application.routes() {
        install(ContentNegotiation) { json() }
        routing {
            get("/api/v1/location/all") { call.respond(locations) }
            get("/api/v1/user/all") { call.respond(synchronized(this@QuestServer) { users.values.toList() }) }
            get("/api/v1/user") {
                val phone = call.request.queryParameters["phone"]
                val user = synchronized(this@QuestServer) { users.values.find { it.phone == phone } }
                if (user == null) call.respond(HttpStatusCode.NotFound, "no user with phone $phone")
                else call.respond(user)
            }
            post("/api/v1/user") {
                val body = call.receive<UserDto>()
                val user = synchronized(this@QuestServer) {
                    body.copy(id = (++lastId).toString()).also { users[it.id!!] = it }
                }
                call.respond(user)
            }
            put("/api/v1/user/{id}") {
                val id = call.parameters["id"]!!
                val body = call.receive<UserDto>()
                val user = synchronized(this@QuestServer) {
                    // The app never sends its photo here: the uploaded one stays.
                    users[id]?.let { old -> body.copy(id = id, photo = body.photo ?: old.photo).also { users[id] = it } }
                }
                if (user == null) call.respond(HttpStatusCode.NotFound, "no user $id") else call.respond(user)
            }
            post("/api/v1/user/photo") {
                val id = call.request.queryParameters["id"]
                var file: PartData.FileItem? = null
                var bytes: ByteArray? = null
                call.receiveMultipart().forEachPart { part ->
                    if (part is PartData.FileItem && part.name == "file") {
                        file = part
                        bytes = part.provider().toByteArray()
                    }
                    part.dispose()
                }
                val type = file?.contentType ?: ContentType.Image.Any
                val path = "photos/$id.${type.contentSubtype}"
                val stored = synchronized(this@QuestServer) {
                    users[id]?.let { user ->
                        photos[path] = type to bytes!!
                        users[id!!] = user.copy(photo = path)
                    }
                }
                if (stored == null || bytes == null) call.respond(HttpStatusCode.BadRequest, "no user or no file")
                else call.respondText(path)
            }
            get("/photos/{name}") {
                val photo = synchronized(this@QuestServer) { photos["photos/" + call.parameters["name"]] }
                if (photo == null) call.respond(HttpStatusCode.NotFound, "no photo")
                else call.respondBytes(photo.second, photo.first)
            }
            post("/api/v1/interest/like") {
                val like = call.receive<LikeDto>()
                synchronized(this@QuestServer) { likes[like.id.orEmpty() to like.likedToId.orEmpty()] = like.isLike == true }
                call.respondText("OK")
            }
            get("/api/v1/interest/filtered") {
                val id = call.request.queryParameters["id"]
                val location = call.request.queryParameters["location"]
                call.respond(synchronized(this@QuestServer) {
                    users.values.filter { it.id != id && it.location == location && (id.orEmpty() to it.id.orEmpty()) !in likes }
                })
            }
            get("/api/v1/interest/match") {
                val id = call.request.queryParameters["id"]
                call.respond(synchronized(this@QuestServer) {
                    users.values.filter { liked(id, it.id) && liked(it.id, id) }
                })
            }
            delete("/api/v1/interest/match") {
                val by = call.request.queryParameters["liked_by_id"].orEmpty()
                val to = call.request.queryParameters["liked_to_id"].orEmpty()
                // The like becomes a pass: the match is gone from both lists, and the user stays out of the filtered ones.
                synchronized(this@QuestServer) { likes[by to to] = false }
                call.respondText("OK")
            }
        }
    }
}

fun main() {
    QuestServer(System.getProperty("quest.port", "8085").toInt()).start(wait = true)
}
