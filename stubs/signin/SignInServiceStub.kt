/*
 * Stand-in for the OAuth2 sign-in service (authorization, identity and resource parts), which
 * can't be had here. It is not the real service: one in-process HTTP server on 127.0.0.1 that
 * answers every endpoint of rest/ApiGateway from state it keeps in memory. Built with the tests.
 */
package signin

import com.altadex.ssoauth2core.SSOConfig
import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.util.UUID

class SignInServiceStub : AutoCloseable {

    class User(val uid: String, val email: String, var phone: String?, var password: String, var name: String?) {
        var emailVerified = false
        var phoneVerified = false
        val attributes = LinkedHashMap<String, Map<String, String>>()
    }

    private class SentCode(val uid: String, val type: String, val code: String)

    private class Refusal(val status: Int, val error: String, val description: String,
                          val timeLeft: Long? = null) : Exception(description)

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val gson = Gson()
    private val random = SecureRandom()
    private val users = ArrayList<User>()
    private val accessTokens = HashMap<String, String>()
    private val expiredAccessTokens = HashSet<String>()
    private val refreshTokens = HashMap<String, String>()
    private val sentCodes = HashMap<String, SentCode>()
    private val lastCodes = HashMap<String, String>()
    private val nextSendAllowed = HashMap<String, Long>()
    private val forgotTokens = HashMap<String, String>()

    val url: String

    init {
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
        url = "http://127.0.0.1:${server.address.port}/"
    }

    /** A client config whose three services are all this stand-in. */
    fun developmentConfig() = SSOConfig.DevelopmentConfig(url, url, url)

    fun user(email: String): User? = synchronized(this) { users.find { it.email == email } }

    /** The last code "sent" by mail or SMS to this email or phone. */
    fun lastCode(destination: String): String? = synchronized(this) { lastCodes[destination] }

    /** Makes the user's current access tokens expired, so the next bearer call asks for a refresh. */
    fun expireAccessToken(email: String) = synchronized(this) {
        val uid = user(email)?.uid
        accessTokens.filterValues { it == uid }.keys.forEach { expiredAccessTokens.add(it) }
    }

    override fun close() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        try {
            val form = parse(if (exchange.requestMethod == "POST") exchange.requestBody.readBytes().decodeToString() else "")
            val query = parse(exchange.requestURI.rawQuery ?: "")
            val answer = route(exchange, exchange.requestMethod + " " + exchange.requestURI.path, form, query)
            reply(exchange, 200, if (answer == null) "" else gson.toJson(answer))
        } catch (refusal: Refusal) {
            if (refusal.status == 401) {
                // A bearer-token server that follows OAuth2 starts this challenge with the scheme
                // name Bearer before the error parameters. This stub sends only the error and
                // error_description parameters, with no scheme and no space after the comma.
                exchange.responseHeaders.add("WWW-Authenticate",
                    "error=\"${refusal.error}\",error_description=\"${refusal.description}\"")
                reply(exchange, 401, "")
            } else {
                val body = linkedMapOf<String, Any>("error" to refusal.error, "error_description" to refusal.description)
                refusal.timeLeft?.let { body["error_data"] = mapOf("timeLeft" to it) }
                reply(exchange, refusal.status, gson.toJson(body))
            }
        } catch (e: Exception) {
            reply(exchange, 500, gson.toJson(mapOf("error" to "server_error", "error_description" to e.toString())))
        }
    }

    private fun route(exchange: HttpExchange, call: String, form: Map<String, String>, query: Map<String, String>): Any? =
        when (call) {
            "POST /api/signup" -> signUp(form)
            "POST /token" -> token(form)
            "GET /api/profile" -> profile(bearer(exchange))
            "POST /api/sendVerification" -> sendVerification(bearer(exchange), form["type"] ?: "")
            "POST /api/confirmVerification" -> confirmVerification(form["vid"], form["code"])
            "POST /api/forgot/get" -> forgotGet(form["user"])
            "POST /api/forgot/send" -> forgotSend(form["user"], form["client_id"])
            "POST /api/forgot/confirm" -> forgotConfirm(form["vid"], form["code"])
            "POST /api/forgot/reset" -> forgotReset(form["up"], form["password1"], form["password2"])
            "POST /api/changePhone" -> changePhone(bearer(exchange), form["phone"])
            "POST /api/profile/update" -> bearer(exchange).let { it.name = form["name"]; null }
            "POST /api/changePassword" -> changePassword(form)
            "POST /api/checkPassword" -> checkPassword(userByUid(form["uid"]), form["password"]).let { null }
            "GET /api/attribute" -> attribute(bearer(exchange), query["uid"], query["name"])
            "POST /api/attribute" -> setAttribute(bearer(exchange), form)
            "POST /api/attribute/delete" -> deleteAttribute(bearer(exchange), form["name"])
            "GET /api/attributes" -> visibleAttributes(bearer(exchange), query["uid"])
            else -> throw Refusal(404, "invalid_request", "Unknown endpoint $call")
        }

    private fun signUp(form: Map<String, String>): Any? {
        val email = form["email"] ?: ""
        val phone = form["phone"]
        val password = form["password"] ?: ""
        if (!EMAIL.matches(email)) throw Refusal(400, "invalid_email", "Email is invalid")
        if (phone != null && !PHONE.matches(phone)) throw Refusal(400, "invalid_phone", "Phone is invalid")
        if (password.length < 6) throw Refusal(400, "invalid_password", "Password is too short")
        if (users.any { it.email == email }) throw Refusal(400, "email_registered", "Email is already registered")
        if (phone != null && users.any { it.phone == phone }) throw Refusal(400, "phone_registered", "Phone is already registered")
        users.add(User(UUID.randomUUID().toString(), email, phone, password, form["name"]))
        return null
    }

    private fun token(form: Map<String, String>): Any {
        // The password grant accepts any non-blank client_id and never checks a client secret. An
        // OAuth2 authorization server instead refuses a client it cannot authenticate. The
        // refresh_token grant here asks for no client_id at all.
        val user = when (form["grant_type"]) {
            "password" -> if (form["client_id"].isNullOrBlank()) throw Refusal(400, "invalid_client", "Unknown client")
                else users.find { (it.email == form["username"] || it.phone == form["username"]) && it.password == form["password"] }
                ?: throw Refusal(400, "invalid_grant", "Wrong username or password")
            "refresh_token" -> userByUid(refreshTokens.remove(form["refresh_token"]),
                Refusal(400, "expired_refresh_token", "Refresh token is expired or unknown"))
            else -> throw Refusal(400, "unsupported_grant_type", "Unsupported grant type")
        }
        val accessToken = newToken()
        val refreshToken = newToken()
        accessTokens[accessToken] = user.uid
        refreshTokens[refreshToken] = user.uid
        // The reply carries only access_token, refresh_token and uid. An OAuth2 token endpoint
        // must also send token_type, and this stub never sends expires_in. Its access tokens never
        // expire with time: they fail only after expireAccessToken has marked them.
        return mapOf("access_token" to accessToken, "refresh_token" to refreshToken, "uid" to user.uid)
    }

    private fun bearer(exchange: HttpExchange): User {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        if (token in expiredAccessTokens) throw Refusal(401, "expired_token", "The access token expired")
        return userByUid(accessTokens[token], Refusal(401, "invalid_token", "The access token is invalid"))
    }

    private fun userByUid(uid: String?, refusal: Refusal = Refusal(400, "invalid_user", "No such user")): User =
        users.find { it.uid == uid } ?: throw refusal

    private fun profile(user: User) = mapOf("email" to user.email, "name" to user.name, "phone" to user.phone,
        "emailVerified" to user.emailVerified, "phoneVerified" to user.phoneVerified)

    private fun sendVerification(user: User, type: String): Any {
        val destination = when (type) {
            "email" -> if (user.emailVerified) throw Refusal(400, "email_verified", "Email is already verified") else user.email
            "phone" -> if (user.phoneVerified) throw Refusal(400, "phone_verified", "Phone is already verified")
                else user.phone ?: throw Refusal(400, "invalid_phone", "No phone to verify")
            else -> throw Refusal(400, "invalid_parameter", "Unknown type $type")
        }
        return sendCode(user, type, destination)
    }

    private fun sendCode(user: User, type: String, destination: String): Any {
        val now = System.currentTimeMillis()
        val allowedAt = nextSendAllowed[destination] ?: 0
        if (now < allowedAt) {
            throw Refusal(400, "verification_abuse", "Wait before asking for a new code", (allowedAt - now + 999) / 1000)
        }
        nextSendAllowed[destination] = now + WAIT_SECONDS * 1000
        val vid = UUID.randomUUID().toString()
        val code = String.format("%06d", random.nextInt(1_000_000))
        sentCodes[vid] = SentCode(user.uid, type, code)
        lastCodes[destination] = code
        return mapOf("vid" to vid, "waitTime" to WAIT_SECONDS)
    }

    private fun checkCode(vid: String?, code: String?): SentCode {
        val sent = sentCodes[vid]
        if (sent == null || sent.code != code) throw Refusal(400, "invalid_code", "The code is wrong")
        sentCodes.remove(vid)
        return sent
    }

    private fun confirmVerification(vid: String?, code: String?): Any? {
        val sent = checkCode(vid, code)
        val user = userByUid(sent.uid)
        if (sent.type == "phone") user.phoneVerified = true else user.emailVerified = true
        return null
    }

    private fun findUser(login: String?) = users.find { it.email == login || it.phone == login }
        ?: throw Refusal(400, "invalid_user", "No such user")

    private fun forgotGet(login: String?): Any {
        val user = findUser(login)
        return mapOf("email" to user.email, "phone" to user.phone)
    }

    private fun forgotSend(login: String?, clientId: String?): Any {
        val user = findUser(login)
        if (clientId.isNullOrEmpty()) throw Refusal(400, "invalid_client", "Unknown client")
        return sendCode(user, "forgot", login!!)
    }

    private fun forgotConfirm(vid: String?, code: String?): Any {
        val sent = checkCode(vid, code)
        val forgotToken = newToken()
        forgotTokens[forgotToken] = sent.uid
        return mapOf("up" to forgotToken)
    }

    private fun forgotReset(forgotToken: String?, password1: String?, password2: String?): Any? {
        val user = userByUid(forgotTokens[forgotToken], Refusal(400, "invalid_token", "The forgot token is invalid"))
        setPassword(user, password1, password2)
        forgotTokens.remove(forgotToken)
        return null
    }

    private fun setPassword(user: User, password1: String?, password2: String?) {
        if (password1 == null || password1.length < 6) throw Refusal(400, "invalid_password", "Password is too short")
        if (password1 != password2) throw Refusal(400, "password_mismatched", "Passwords do not match")
        user.password = password1
    }

    private fun changePhone(user: User, phone: String?): Any? {
        if (phone == null || !PHONE.matches(phone)) throw Refusal(400, "invalid_phone", "Phone is invalid")
        if (users.any { it.phone == phone && it !== user }) throw Refusal(400, "phone_registered", "Phone is already registered")
        user.phone = phone
        user.phoneVerified = false
        return null
    }

    private fun changePassword(form: Map<String, String>): Any? {
        val user = checkPassword(userByUid(form["uid"]), form["old_password"])
        setPassword(user, form["new_password1"], form["new_password2"])
        return null
    }

    private fun checkPassword(user: User, password: String?): User {
        if (user.password != password) throw Refusal(400, "wrong_password", "The password is wrong")
        return user
    }

    private fun setAttribute(user: User, form: Map<String, String>): Any? {
        val name = form["name"] ?: ""
        val now = System.currentTimeMillis().toString()
        user.attributes[name] = mapOf("accessType" to (form["accessType"] ?: ""), "key" to name,
            "value" to (form["value"] ?: ""), "userId" to user.uid,
            "created" to (user.attributes[name]?.get("created") ?: now), "modified" to now)
        return null
    }

    private fun deleteAttribute(user: User, name: String?): Any? {
        user.attributes.remove(name) ?: throw Refusal(400, "invalid_parameter", "No such attribute")
        return null
    }

    /** Another user's PRIVATE attributes are not shown. */
    private fun visibleAttributes(caller: User, uid: String?) =
        userByUid(uid).attributes.values.filter { caller.uid == uid || it["accessType"] != "PRIVATE" }

    private fun attribute(caller: User, uid: String?, name: String?) =
        visibleAttributes(caller, uid).find { it["key"] == name } ?: throw Refusal(400, "invalid_parameter", "No such attribute")

    private fun newToken() = UUID.randomUUID().toString().replace("-", "")

    private fun parse(encoded: String): Map<String, String> = encoded.split("&").filter { it.isNotEmpty() }
        .associate { pair -> pair.split("=", limit = 2).map { URLDecoder.decode(it, "UTF-8") }.let { it[0] to it.getOrElse(1) { "" } } }

    private fun reply(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        const val WAIT_SECONDS = 60L
        private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$")
        private val PHONE = Regex("^(\\+|00)\\d{11}$")
    }
}
