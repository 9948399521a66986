/*
 * Stand-in for the program's servers (the SDK settings check, what the script bundle fetches, the
 * session recorder's uploads and remote config, the consent settings and translations): one small
 * HTTP server on the loopback address, started by the start command and by the tests. GET answers
 * the data file under stubs/server/data named by the path (with or without ".json"); every request
 * is kept, so a run can see what the program sent. A part with more to do registers a handler.
 */
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

class StubServer(private val dataDir: File = File(System.getProperty("stub.data", "stubs/server/data"))) {
    /** One request as the server received it. */
    class Request(
        val method: String,
        val path: String,
        val query: String?,
        val headers: Map<String, String>,
        val body: ByteArray,
    ) {
        val text: String get() = String(body, Charsets.UTF_8)
    }

    /** A handler answers a request: status, content type and body; null passes it on to the data files. */
    class Response(val status: Int, val body: ByteArray, val contentType: String = "application/json") {
        constructor(status: Int, text: String, contentType: String = "application/json") :
            this(status, text.toByteArray(), contentType)
    }

    val requests = CopyOnWriteArrayList<Request>()
    private val handlers = CopyOnWriteArrayList<Pair<String, (Request) -> Response?>>()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** The server's base address, for example http://127.0.0.1:40123 (no trailing slash). */
    val url: String get() = "http://127.0.0.1:${server.address.port}"

    /** Adds a handler for the paths that start with [prefix]; later handlers are asked first. */
    fun handle(prefix: String, handler: (Request) -> Response?): StubServer {
        handlers.add(0, prefix to handler)
        return this
    }

    /** The requests received on paths starting with [prefix]. */
    fun received(prefix: String): List<Request> = requests.filter { it.path.startsWith(prefix) }

    fun start(): StubServer {
        server.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server.createContext("/") { exchange -> answer(exchange) }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun answer(exchange: HttpExchange) {
        val request = Request(
            method = exchange.requestMethod,
            path = exchange.requestURI.path,
            query = exchange.requestURI.rawQuery,
            headers = exchange.requestHeaders.mapValues { it.value.joinToString(",") },
            body = exchange.requestBody.readBytes(),
        )
        requests.add(request)
        val response = handlers.firstOrNull { request.path.startsWith(it.first) }?.second?.invoke(request)
            ?: dataFile(request.path)?.let { Response(200, it.readBytes(), contentType(it)) }
            ?: if (request.method == "GET") Response(404, "{\"error\":\"not found\"}") else Response(200, "{}")
        exchange.responseHeaders.add("Content-Type", response.contentType)
        if (response.body.isEmpty()) {
            exchange.sendResponseHeaders(response.status, -1)
        } else {
            exchange.sendResponseHeaders(response.status, response.body.size.toLong())
            exchange.responseBody.use { it.write(response.body) }
        }
        exchange.close()
    }

    private fun dataFile(path: String): File? {
        val relative = path.trim('/')
        if (relative.isEmpty() || relative.split('/').any { it == ".." }) return null
        return listOf(File(dataDir, relative), File(dataDir, "$relative.json")).firstOrNull { it.isFile }
    }

    private fun contentType(file: File): String = when (file.extension) {
        "json" -> "application/json"
        "js" -> "application/javascript"
        "png" -> "image/png"
        "mp4" -> "video/mp4"
        else -> "text/plain"
    }
}
