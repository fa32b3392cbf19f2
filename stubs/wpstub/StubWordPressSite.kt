/*
 * Stand-in WordPress site for running and testing the app on this machine (not part of the app).
 * An HTTPS server on 127.0.0.1 that serves, from stubs/site.json, the WordPress REST endpoints the
 * app calls (/wp-json/wp/v2/posts, posts/{id}, categories, comments), the cloud config
 * /app-config.json (from a file the caller may replace) and the images under /wp-content/uploads/.
 * It does the real work: filtering, search, paging with X-WP-Total / X-WP-TotalPages (400 past the
 * last page), _embed, _fields, password-protected posts, and comments kept in memory.
 * Its certificate is self-signed for 127.0.0.1 (an IP SAN) and kept in stubs/stub-site.p12
 * (password "stubsite", made once with keytool); the test JVM trusts it through
 * javax.net.ssl.trustStore (surefire's argLine), as a device trusts an installed certificate.
 */
package wpstub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class StubWordPressSite(
    dataFile: File = File(STUBS_DIR, "site.json"),
    /** Read on every request, so a caller may swap it between requests. */
    @Volatile var appConfigFile: File = File(STUBS_DIR, "app-config.json"),
    private val uploadsDir: File = File(STUBS_DIR, "uploads"),
) {
    companion object {
        /** stubs/ beside the build, wherever the JVM was started from inside the project. */
        val STUBS_DIR: File = generateSequence(File("").absoluteFile) { it.parentFile }
            .map { File(it, "stubs") }.first { File(it, "site.json").exists() }
    }

    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val users = data.getValue("users").jsonArray.map { it.jsonObject }
    private val media = data.getValue("media").jsonArray.map { it.jsonObject }
    private val categories = data.getValue("categories").jsonArray.map { it.jsonObject }
    private val posts = data.getValue("posts").jsonArray.map { it.jsonObject }.toMutableList()
    private val comments = data.getValue("comments").jsonArray.map { it.jsonObject }.toMutableList()
    private var nextCommentId = (comments.maxOfOrNull { it.int("id") } ?: 0) + 1
    private lateinit var server: HttpsServer

    /** How many times each image under /wp-content/uploads/ was served. */
    val uploadsServed = ConcurrentHashMap<String, Int>()

    val baseUrl: String get() = "https://127.0.0.1:${server.address.port}"

    fun start(port: Int = 0): StubWordPressSite {
        val password = "stubsite".toCharArray()
        val keys = KeyStore.getInstance("PKCS12").apply { File(STUBS_DIR, "stub-site.p12").inputStream().use { load(it, password) } }
        val kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, password) }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.httpsConfigurator = HttpsConfigurator(SSLContext.getInstance("TLS").apply { init(kmf.keyManagers, null, null) })
        server.executor = Executors.newFixedThreadPool(4)
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    /** Publishes a post (a JSON object in site.json's form), as an author would. */
    @Synchronized
    fun addPost(post: JsonObject) {
        posts += post
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.removeSuffix("/")
        val query = parseQuery(ex.requestURI.rawQuery)
        val api = "/wp-json/wp/v2"
        when {
            path == "/app-config.json" -> send(ex, 200, appConfigFile.readText().replace("{site}", baseUrl))
            path.startsWith("/wp-content/uploads/") -> {
                val file = File(uploadsDir, path.substringAfterLast('/'))
                // A missing image gets a JSON rest_no_route error here, and every file found is
                // sent as image/png. A web server serving WordPress uploads would send its own 404
                // page and the file's real type.
                if (!file.isFile) return error(ex, 404, "rest_no_route", "Not found")
                ex.responseHeaders.add("Content-Type", "image/png")
                ex.sendResponseHeaders(200, file.length())
                ex.responseBody.write(file.readBytes())
                uploadsServed.merge(file.name, 1, Int::plus)
            }
            path == "$api/posts" -> listPosts(ex, query)
            path.startsWith("$api/posts/") -> getPost(ex, path.substringAfterLast('/').toIntOrNull(), query)
            // This ignores every query parameter and returns all categories at once, most posts
            // first, with no X-WP-Total headers. WordPress pages categories 10 at a time by
            // default and orders them by name.
            path == "$api/categories" -> send(ex, 200, JsonArray(categoriesWithCounts()).toString())
            path == "$api/comments" && ex.requestMethod == "POST" -> postComment(ex)
            path == "$api/comments" -> listComments(ex, query)
            else -> error(ex, 404, "rest_no_route", "No route was found matching the URL and request method.")
        }
    }

    @Synchronized
    private fun listPosts(ex: HttpExchange, q: Map<String, String>) {
        // A per_page outside 1..100 is clamped here. WordPress rejects it with a 400
        // rest_invalid_param error.
        val perPage = (q["per_page"]?.toIntOrNull() ?: 10).coerceIn(1, 100)
        val page = q["page"]?.toIntOrNull() ?: 1
        val category = q["categories"]?.split(",")?.mapNotNull { it.toIntOrNull() }?.toSet()
        val search = q["search"]?.trim()?.takeIf { it.isNotEmpty() }
        var list = posts.filter { p ->
            (category == null || p.getValue("categories").jsonArray.any { it.jsonPrimitive.int in category }) &&
                (search == null || p.rendered("title").contains(search, true) || p.rendered("content").contains(search, true))
        }.sortedBy { it.str("date") }
        if (q["order"] != "asc") list = list.reversed()
        val total = list.size
        val totalPages = (total + perPage - 1) / perPage
        if (page < 1 || (page > totalPages && page > 1)) {
            return error(ex, 400, "rest_post_invalid_page_number", "The page number requested is larger than the number of pages available.")
        }
        val shown = list.drop((page - 1) * perPage).take(perPage)
        val fields = q["_fields"]?.split(",")?.toSet()
        val body = buildJsonArray {
            shown.forEach { add(render(it, embed = q.containsKey("_embed"), unlocked = false, fields = fields)) }
        }
        ex.responseHeaders.add("X-WP-Total", total.toString())
        ex.responseHeaders.add("X-WP-TotalPages", totalPages.toString())
        send(ex, 200, body.toString())
    }

    @Synchronized
    private fun getPost(ex: HttpExchange, id: Int?, q: Map<String, String>) {
        val post = posts.firstOrNull { it.int("id") == id } ?: return error(ex, 404, "rest_post_invalid_id", "Invalid post ID.")
        val password = post["password"]?.jsonPrimitive?.content
        val given = q["password"]
        if (password != null && given != null && given != password) {
            return error(ex, 403, "rest_post_incorrect_password", "Incorrect post password.")
        }
        // _fields is ignored for a single post, while WordPress honours it there too.
        send(ex, 200, render(post, embed = q.containsKey("_embed"), unlocked = given != null, fields = null).toString())
    }

    /** A post as WordPress sends it: absolute link, protected content emptied, _embedded on request. */
    private fun render(post: JsonObject, embed: Boolean, unlocked: Boolean, fields: Set<String>?): JsonObject {
        val isProtected = post.containsKey("password")
        val hidden = isProtected && !unlocked
        val full = buildJsonObject {
            post.forEach { (k, v) ->
                when (k) {
                    "password" -> {}
                    "link" -> put(k, baseUrl + v.jsonPrimitive.content)
                    "content", "excerpt" -> put(k, buildJsonObject {
                        put("rendered", if (hidden) "" else absolute(v.jsonObject.str("rendered")))
                        put("protected", isProtected)
                    })
                    else -> put(k, v)
                }
            }
            put("comment_count", comments.count { it.int("post") == post.int("id") && it.str("status") == "approved" })
            if (embed) put("_embedded", buildJsonObject {
                put("author", JsonArray(users.filter { it.int("id") == post.int("author") }.map { withLinks(it) }))
                val featured = media.filter { it.int("id") == post.int("featured_media") }
                if (featured.isNotEmpty()) put("wp:featuredmedia", JsonArray(featured.map { absoluteMedia(it) }))
            })
        }
        return if (fields == null) full else JsonObject(full.filterKeys { it in fields })
    }

    private fun categoriesWithCounts(): List<JsonObject> = categories.map { c ->
        val id = c.int("id")
        buildJsonObject {
            c.forEach { (k, v) -> put(k, v) }
            put("count", posts.count { p -> p.getValue("categories").jsonArray.any { it.jsonPrimitive.int == id } })
            put("link", "$baseUrl/category/${c.str("slug")}/")
            put("taxonomy", "category")
            put("parent", 0)
        }
    }.sortedByDescending { it.int("count") }

    @Synchronized
    private fun listComments(ex: HttpExchange, q: Map<String, String>) {
        val postId = q["post"]?.toIntOrNull()
        // This sends every approved comment at once with no paging and no X-WP-TotalPages header.
        // WordPress sends 10 per page by default.
        val list = comments.filter { (postId == null || it.int("post") == postId) && it.str("status") == "approved" }
        ex.responseHeaders.add("X-WP-Total", list.size.toString())
        send(ex, 200, JsonArray(list.map { commentJson(it) }).toString())
    }

    @Synchronized
    private fun postComment(ex: HttpExchange) {
        val body = try {
            Json.parseToJsonElement(ex.requestBody.readBytes().toString(Charsets.UTF_8)).jsonObject
        } catch (e: Exception) {
            return error(ex, 400, "rest_invalid_json", "Invalid JSON body passed.")
        }
        val postId = body["post"]?.jsonPrimitive?.content?.toIntOrNull()
        val content = body["content"]?.jsonPrimitive?.content.orEmpty()
        val name = body["author_name"]?.jsonPrimitive?.content.orEmpty()
        val email = body["author_email"]?.jsonPrimitive?.content.orEmpty()
        // Comments from anyone are accepted here. WordPress, by default, refuses unauthenticated
        // REST comments with 401 rest_comment_login_required.
        if (posts.none { it.int("id") == postId }) return error(ex, 404, "rest_comment_invalid_post_id", "Sorry, you are not allowed to create this comment without a post.")
        if (content.isBlank()) return error(ex, 400, "rest_comment_content_invalid", "Invalid comment content.")
        if (name.isBlank() || email.isBlank()) return error(ex, 400, "rest_comment_author_data_required", "Creating a comment requires valid author name and email values.")
        val duplicate = comments.any {
            it.int("post") == postId && it.str("author_name") == name && it.jsonObject["content"]?.jsonObject?.str("rendered") == "<p>$content</p>"
        }
        if (duplicate) return error(ex, 409, "comment_duplicate", "Duplicate comment detected; it looks as though you&#8217;ve already said that!")
        val comment = buildJsonObject {
            put("id", nextCommentId++)
            put("post", postId!!)
            put("parent", body["parent"]?.jsonPrimitive?.content?.toIntOrNull() ?: 0)
            put("author_name", name)
            put("author_email", email)
            put("author_url", body["author_url"]?.jsonPrimitive?.content.orEmpty())
            put("content", buildJsonObject { put("rendered", "<p>$content</p>") })
            put("date", java.time.LocalDateTime.now().withNano(0).toString())
            put("status", "hold")
        }
        comments += comment
        send(ex, 201, commentJson(comment).toString())
    }

    /** Comments go out without the author's email, as WordPress sends them to visitors. */
    private fun commentJson(c: JsonObject) = JsonObject(c.filterKeys { it != "author_email" })

    private fun withLinks(user: JsonObject) = buildJsonObject {
        user.forEach { (k, v) -> put(k, v) }
        put("link", "$baseUrl/author/${user.str("slug")}/")
    }

    private fun absoluteMedia(m: JsonObject): JsonElement = Json.parseToJsonElement(m.toString().replace("\"/wp-content/", "\"$baseUrl/wp-content/"))

    private fun absolute(html: String) = html.replace("src=\"/wp-content/", "src=\"$baseUrl/wp-content/")

    private fun error(ex: HttpExchange, status: Int, code: String, message: String) =
        send(ex, status, buildJsonObject { put("code", code); put("message", message); put("data", buildJsonObject { put("status", status) }) }.toString())

    private fun send(ex: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(status, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw?.split("&")?.filter { it.isNotEmpty() }?.associate {
            val (k, v) = (it.split("=", limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        } ?: emptyMap()

    private fun JsonObject.int(key: String): Int = getValue(key).jsonPrimitive.int
    private fun JsonObject.str(key: String): String = (get(key) as? JsonPrimitive)?.content.orEmpty()
    private fun JsonObject.rendered(key: String): String = (get(key) as? JsonObject)?.str("rendered").orEmpty()
}
