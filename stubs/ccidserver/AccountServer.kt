/*
 * A plain stand-in of the account (sign-in) server for this build: it keeps accounts, sessions and
 * sent password-recovery mails in memory and answers the GraphQL operations the app sends
 * (SignIn, SocialSignIn, CreateUser, GetUser, RecoverPassword, Sessions, DeleteSession, Notifications,
 * UpdateNotificationsSeen, globalNotification, UpdateGlobalNotifications), by their
 * operation name, from the variables it was sent. Errors come back as GraphQL errors whose
 * extensions.code is the app's error code name. Start: see README ("Account server stand-in").
 */
package ccidserver

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class AccountServer(port: Int = 0) {
    data class Account(
        val id: Long,
        var name: String,
        val email: String,
        var password: String?,
        var birthdate: String?,
        var language: String?,
        var pendingEmail: String? = null,
        var countryId: Int? = null,
        var cityId: Int? = null,
    )

    /** A notification for an account; origin is the app it came from. */
    data class Notice(val id: String, val accountId: Long, val message: String, val url: String, val origin: String, val date: String, var seen: Boolean = false)

    /** An account's global notification setting: which channels are switched off. */
    data class NotificationPreference(var disableEmailNotifications: Boolean = false, var disablePushNotifications: Boolean = false, var disableWebNotifications: Boolean = false)

    /** Something that blocks (type ERROR) or warns about (WARNING) deleting an account; app is the app it is in. */
    data class Pendency(val accountId: Long, val app: String, val type: String, val code: String, val message: String, val description: String, val link: String)

    data class DeviceSession(val id: String, val accountId: Long, val jwt: String)

    private class ApiError(val code: String) : Exception(code)

    /** Ids of the accounts whose profile is private (privacy screen); the others are public. */
    val privateProfiles = mutableSetOf<Long>()

    private val gson = Gson()
    private val ids = AtomicLong(1)
    val accounts = mutableMapOf<String, Account>()
    val sessions = mutableListOf<DeviceSession>()
    /** E-mails a password-recovery mail was sent to, in order. */
    val recoveryMails = mutableListOf<String>()
    val notifications = mutableListOf<Notice>()
    /** Addresses a confirmation mail was sent to (a changed e-mail, and each resend), in order. */
    val confirmationMails = mutableListOf<String>()
    val countries = mapOf(27 to "Brasil", 1 to "Portugal", 2 to "Argentina")
    data class City(val id: Int, val name: String, val state: String)
    val cities = listOf(City(3550308, "São Paulo", "SP"), City(3304557, "Rio de Janeiro", "RJ"), City(3106200, "Belo Horizonte", "MG"))
    /** Global notification settings by account id; an account without one has every channel on. */
    val notificationPreferences = mutableMapOf<Long, NotificationPreference>()

    /** An account's setting for one kind of notification (categoryId) of one app. */
    data class CategoryPreference(val app: String, val categoryId: Int, val title: String, var notifyEmail: Boolean = true, var notifyWeb: Boolean = true)

    /** Per-app notification settings by account id. */
    val categoryPreferences = mutableMapOf<Long, MutableList<CategoryPreference>>()
    val pendencies = mutableListOf<Pendency>()
    /** Ids of the accounts whose removal was requested (a confirmation mail sent) and not cancelled. */
    val removalRequested = mutableSetOf<Long>()

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
        createContext("/graphql") { exchange -> exchange.use { answer(it) } }
        createContext("/suggests/cities") { exchange -> exchange.use { suggestCities(it) } }
    }

    val url get() = "http://127.0.0.1:${server.address.port}/graphql"

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    @Synchronized
    private fun answer(exchange: HttpExchange) {
        val request = gson.fromJson(exchange.requestBody.reader().readText(), Map::class.java)
        val variables = request["variables"] as? Map<*, *>
        val input = variables?.get("input") as? Map<*, *> ?: variables ?: emptyMap<String, Any?>()
        val session = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?.let { jwt -> sessions.firstOrNull { it.jwt == jwt } }
        caller = device(exchange).also { device -> session?.let { devices[it.id] = device } }
        val body = try {
            mapOf("data" to operation(request["operationName"] as? String, input, session))
        } catch (e: ApiError) {
            mapOf("data" to null, "errors" to listOf(mapOf("message" to e.code, "extensions" to mapOf("code" to e.code))))
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun operation(name: String?, input: Map<*, *>, session: DeviceSession?): Map<String, Any?> = defineCredentials(name, input, session) ?: friends(name, input, session) ?: when (name) {
        "SignIn" -> {
            val account = accounts[input["email"]]
            if (account == null || account.password == null || account.password != input["password"]) throw ApiError("INVALID_USER_PASSWORD")
            mapOf("signIn" to mapOf("jwtToken" to newSession(account)))
        }
        "SocialSignIn" -> {
            val identity = SocialProviderStandIn.identity(input["provider"] as String, input["token"] as String)
                ?: throw ApiError("INVALID_TOKEN")
            val account = accounts.getOrPut(identity.email) { Account(ids.getAndIncrement(), identity.name, identity.email, null, null, null) }
            mapOf("socialSignIn" to mapOf("jwtToken" to newSession(account)))
        }
        "CreateUser" -> {
            val email = input["email"] as? String ?: ""
            val password = input["password"] as? String ?: ""
            val name = input["name"] as? String ?: ""
            when {
                name.isBlank() -> throw ApiError("INVALID_NAME")
                !email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) -> throw ApiError("INVALID_EMAIL")
                password.length < 6 -> throw ApiError("INVALID_PASSWORD_SIZE")
                email in accounts -> throw ApiError("DUPLICATED_EMAIL")
            }
            val account = Account(ids.getAndIncrement(), name, email, password, input["birthdate"] as? String, input["language"] as? String)
            accounts[email] = account
            mapOf("createUser" to mapOf("jwtToken" to newSession(account), "user" to userFields(account)))
        }
        "GetUser" -> {
            val account = account(session)
            mapOf("user" to mapOf("hasAccess" to true, "userData" to userFields(account)))
        }
        "RecoverPassword" -> {
            val email = input["email"] as? String
            if (email !in accounts) throw ApiError("USER_NOT_FOUND")
            recoveryMails += email!!
            mapOf("recoverPassword" to mapOf("clientMutationId" to input["clientMutationId"]))
        }
        "Sessions" -> {
            val account = account(session)
            mapOf("sessions" to sessions.filter { it.accountId == account.id }
                .map { mapOf("id" to it.id, "sessionId" to it.id, "isCurrent" to (it == session)) + deviceFields(it) })
        }
        "DeleteSession" -> {
            val account = account(session)
            if (!sessions.removeIf { it.accountId == account.id && it.id == input["id"] }) throw ApiError("NOT_FOUND")
            mapOf("deleteSession" to mapOf("clientMutationId" to null))
        }
        "Notifications" -> {
            val account = account(session)
            val mine = notifications.filter { it.accountId == account.id && (input["origin"] == null || it.origin == input["origin"]) }
            val page = mine.drop(mine.indexOfFirst { it.id == input["cursor"] } + 1).take((input["limit"] as? Double)?.toInt() ?: 20)
            mapOf("notifications" to mapOf("notificationList" to page.map {
                mapOf("requester" to mapOf("message" to it.message, "image" to null, "url" to it.url), "date" to it.date, "seen" to it.seen, "id" to it.id, "origin" to it.origin)
            }))
        }
        "UpdateNotificationsSeen" -> {
            val account = account(session)
            val ids = input["ids"] as List<*>
            notifications.filter { it.accountId == account.id && it.id in ids }.forEach { it.seen = input["seen"] == "SEEN" }
            mapOf("updateNotificationsSeen" to mapOf("clientMutationId" to null))
        }
        "globalNotification" -> {
            val preference = notificationPreferences.getOrPut(account(session).id) { NotificationPreference() }
            mapOf("viewer" to mapOf("globalNotificationPreference" to mapOf("disableEmailNotifications" to preference.disableEmailNotifications,
                "disablePushNotifications" to preference.disablePushNotifications, "disableWebNotifications" to preference.disableWebNotifications)))
        }
        "UpdateGlobalNotifications" -> {
            val preference = notificationPreferences.getOrPut(account(session).id) { NotificationPreference() }
            (input["disableEmailNotifications"] as? Boolean)?.let { preference.disableEmailNotifications = it }
            (input["disablePushNotifications"] as? Boolean)?.let { preference.disablePushNotifications = it }
            (input["disableWebNotifications"] as? Boolean)?.let { preference.disableWebNotifications = it }
            mapOf("updateGlobalNotificationPreferences" to mapOf("clientMutationId" to null))
        }
        "NotificationPreferences" -> {
            val mine = categoryPreferences[account(session).id].orEmpty().filter { it.app == input["app"] }
            mapOf("notificationPreferences" to mine.map { mapOf("categoryId" to it.categoryId, "title" to it.title, "notifyEmail" to it.notifyEmail, "notifyWeb" to it.notifyWeb) })
        }
        "UpdateNotificationPreferences" -> {
            val mine = categoryPreferences[account(session).id].orEmpty()
            (input["preferences"] as List<*>).map { it as Map<*, *> }.forEach { change ->
                mine.firstOrNull { it.app == input["app"] && it.categoryId == (change["categoryId"] as Double).toInt() }
                    ?.apply { notifyEmail = change["notifyEmail"] as Boolean; notifyWeb = change["notifyWeb"] as Boolean } ?: throw ApiError("NOT_FOUND")
            }
            mapOf("updateNotificationPreferences" to mapOf("clientMutationId" to null))
        }
        "RemoveAccountPendingsQuery" -> {
            val mine = pendencies.filter { it.accountId == account(session).id }
            mapOf("viewer" to mapOf("deletionWarnings" to mapOf("deletionAllowed" to mine.none { it.type == "ERROR" }, "alerts" to mine.map {
                mapOf("app" to it.app, "type" to it.type, "code" to it.code, "message" to it.message, "description" to it.description, "link" to it.link)
            })))
        }
        "RequestRemoveAccount" -> {
            val account = account(session)
            if (input["password"] != account.password) throw ApiError("UNAUTHORIZED")
            if (pendencies.any { it.accountId == account.id && it.type == "ERROR" }) throw ApiError("BAD_REQUEST")
            removalRequested += account.id
            mapOf("requestRemoveAccount" to mapOf("clientMutationId" to null))
        }
        "CancelRemoveAccount" -> {
            removalRequested -= account(session).id
            mapOf("cancelRemoveAccount" to mapOf("clientMutationId" to null))
        }
        "UserPrivacy" -> mapOf("viewer" to mapOf("privacy" to mapOf("private" to (account(session).id in privateProfiles))))
        "UpdateUserPrivacy" -> {
            val account = account(session)
            if (input["private"] == true) privateProfiles += account.id else privateProfiles -= account.id
            mapOf("updatePrivacy" to mapOf("privacy" to mapOf("private" to (account.id in privateProfiles))))
        }
        "UpdateUser" -> {
            val account = checkedAccount(session, input["password"])
            (input["name"] as? String)?.let { if (it.isBlank()) throw ApiError("INVALID_NAME"); account.name = it }
            (input["email"] as? String)?.let {
                if (!it.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw ApiError("INVALID_EMAIL")
                if (it in accounts) throw ApiError("DUPLICATED_EMAIL")
                account.pendingEmail = it
                confirmationMails += it
            }
            (input["birthdate"] as? String)?.let { account.birthdate = it }
            (input["countryID"] as? Double)?.let { id -> account.countryId = countries.keys.single { it == id.toInt() }; account.cityId = null }
            (input["cityID"] as? Double)?.let { id -> account.cityId = cities.single { it.id == id.toInt() }.id }
            (input["language"] as? String)?.let { account.language = it }
            mapOf("updateUser" to mapOf("clientMutationId" to null, "user" to userFields(account)))
        }
        "UpdatePassword" -> {
            val account = checkedAccount(session, input["currentPassword"])
            val password = input["newPassword"] as? String ?: ""
            if (password.length < 6) throw ApiError("INVALID_PASSWORD_SIZE")
            if (password != input["passwordConfirmation"]) throw ApiError("INVALID_PASSWORD_CONFIRM")
            account.password = password
            mapOf("updatePassword" to mapOf("clientMutationId" to null))
        }
        "UpdatePictureAndCover" -> removePicture(input, session)
        "ResendEmailConfirmation" -> {
            confirmationMails += account(session).pendingEmail ?: throw ApiError("NOT_FOUND")
            mapOf("resendEmailConfirmation" to mapOf("clientMutationId" to null))
        }
        "CancelEmailChange" -> {
            account(session).pendingEmail = null
            mapOf("cancelEmailChange" to mapOf("clientMutationId" to null))
        }
        "Countries" -> mapOf("countries" to countries.map { (id, name) -> mapOf("countryId" to id, "name" to name) })
        else -> throw ApiError("BAD_REQUEST")
    }

    // region define credentials: a social-only account (no password, maybe no e-mail) adds an e-mail and a password

    /**
     * UpdateUser of an account with neither password nor e-mail gives it the e-mail at once (it has no
     * address to keep while a new one waits for its confirmation, and no password to ask); CreatePassword
     * gives an account without a password its password. Null for every other call.
     */
    private fun defineCredentials(name: String?, input: Map<*, *>, session: DeviceSession?): Map<String, Any?>? = when (name) {
        "UpdateUser" -> account(session).takeIf { it.password == null && it.email.isEmpty() && input["email"] is String }?.let { account ->
            val email = input["email"] as String
            if (!email.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))) throw ApiError("INVALID_EMAIL")
            if (email in accounts) throw ApiError("DUPLICATED_EMAIL")
            accounts.remove(account.email)
            val changed = account.copy(email = email).also { accounts[email] = it }
            mapOf("updateUser" to mapOf("clientMutationId" to null, "user" to userFields(changed)))
        }
        "CreatePassword" -> {
            val account = account(session)
            val password = input["password"] as? String ?: ""
            if (account.password != null) throw ApiError("BAD_REQUEST")
            if (password.length < 6) throw ApiError("INVALID_PASSWORD_SIZE")
            account.password = password
            mapOf("createPassword" to mapOf("clientMutationId" to null))
        }
        else -> null
    }

    // endregion

    /** The session's account, once [password] is its password (the profile edits ask for it). */
    private fun checkedAccount(session: DeviceSession?, password: Any?) =
        account(session).also { if (it.password == null || it.password != password) throw ApiError("UNAUTHORIZED") }

    /** The REST city suggestions: the cities whose name starts with the query `q`. */
    private fun suggestCities(exchange: HttpExchange) {
        val query = java.net.URLDecoder.decode(exchange.requestURI.rawQuery.orEmpty().substringAfter("q="), "UTF-8")
        val bytes = gson.toJson(cities.filter { it.name.startsWith(query, ignoreCase = true) }).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun account(session: DeviceSession?) =
        accounts.values.firstOrNull { it.id == session?.accountId } ?: throw ApiError("UNAUTHORIZED")

    private fun newSession(account: Account): String {
        val jwt = "jwt-" + UUID.randomUUID()
        sessions += DeviceSession(UUID.randomUUID().toString(), account.id, jwt).also { devices[it.id] = caller }
        return jwt
    }

    private fun userFields(account: Account) = mapOf(
        "__typename" to "User", "id" to "User:${account.id}", "userID" to account.id, "name" to account.name,
        "email" to account.email, "pendingEmail" to account.pendingEmail, "verified" to true, "passwordDefined" to (account.password != null),
        "birthdate" to account.birthdate, "cityID" to account.cityId, "cityName" to cities.firstOrNull { it.id == account.cityId }?.name,
        "countryID" to account.countryId, "countryName" to countries[account.countryId],
        "stateID" to null, "stateInitials" to cities.firstOrNull { it.id == account.cityId }?.state, "avatarUrl" to avatarUrls[account.id], "language" to account.language,
    )

    // region friends and devices: friend requests and friendships between the accounts it keeps; each session's device

    /** A friend request from account [fromId] to account [toId], sent from the app [app] (an app variant's name) on [date]. */
    data class FriendRequest(val id: String, val fromId: Long, val toId: Long, val date: String, val app: String, var seen: Boolean = false)

    val friendRequests = mutableListOf<FriendRequest>()
    /** Friendships, each the two accounts' ids. */
    val friendships = mutableSetOf<Set<Long>>()

    /** The friends screen's operations (FriendRequests, ConfirmFriendRequest, deleteFriendship, markFriendRequestsSeen); null for every other call. */
    private fun friends(name: String?, input: Map<*, *>, session: DeviceSession?): Map<String, Any?>? {
        val me by lazy { account(session).id }
        return when (name) {
            "FriendRequests" -> mapOf(
                "friends" to friendships.filter { me in it }.map { friend((it - me).single()) },
                "friendRequests" to friendRequests.filter { it.toId == me }.map {
                    mapOf("friendRequester" to friend(it.fromId), "date" to it.date, "isSeen" to it.seen, "requestId" to it.id, "ccidApp" to it.app)
                },
            )
            "ConfirmFriendRequest" -> {
                val request = friendRequests.firstOrNull { it.toId == me && it.id == input["requestId"] } ?: throw ApiError("NOT_FOUND")
                friendRequests -= request
                if (input["accept"] == true) friendships += setOf(me, request.fromId)
                mapOf("confirmFriendRequest" to mapOf("clientMutationId" to null))
            }
            "deleteFriendship" -> {
                val friend = accounts.values.firstOrNull { "User:${it.id}" == input["friendId"] }
                if (friend == null || !friendships.remove(setOf(me, friend.id))) throw ApiError("NOT_FOUND")
                mapOf("deleteFriendship" to mapOf("clientMutationId" to null))
            }
            "markFriendRequestsSeen" -> {
                friendRequests.filter { it.toId == me }.forEach { it.seen = true }
                mapOf("markFriendRequestsSeen" to mapOf("clientMutationId" to null))
            }
            else -> null
        }
    }

    private fun friend(id: Long) = accounts.values.single { it.id == id }
        .let { mapOf("id" to "User:${it.id}", "name" to it.name, "userId" to it.id, "avatarUrl" to (avatarUrls[it.id] ?: "")) }

    /** A session's device as My devices shows it: type MOBILE, DESKTOP or UNKNOWN, last activity in ISO-8601 (UTC). */
    data class Device(val deviceName: String, val type: String, val lastActive: String, val location: String? = null, val ipAddress: String? = null)

    /** Devices by session id: the one each session was opened from and last used on. */
    val devices = mutableMapOf<String, Device>()
    private lateinit var caller: Device

    private fun deviceFields(session: DeviceSession) = devices.getValue(session.id).run {
        mapOf("deviceName" to deviceName, "type" to type, "lastActive" to lastActive, "location" to location, "ipAddress" to ipAddress)
    }

    /** The device a request comes from: named by its User-Agent (a phone's names Android or iPhone), active now. */
    private fun device(exchange: HttpExchange): Device {
        val agent = exchange.requestHeaders.getFirst("User-Agent").orEmpty()
        val type = if (Regex("Android|iPhone").containsMatchIn(agent)) "MOBILE" else "UNKNOWN"
        return Device(agent, type, java.time.Instant.now().toString(), null, exchange.remoteAddress.address.hostAddress)
    }

    /** The user logs in on another device: a session of [account] there. */
    @Synchronized
    fun logInElsewhere(account: Account, device: Device) =
        DeviceSession(UUID.randomUUID().toString(), account.id, "jwt-" + UUID.randomUUID()).also { sessions += it; devices[it.id] = device }

    // endregion

    // region e-mail confirmation and profile picture (edit profile)

    /** The picture files uploaded, by their address; the address each account's avatar has now. */
    val pictures = mutableMapOf<String, ByteArray>()
    val avatarUrls = mutableMapOf<Long, String>()
    /** The picture addresses the app fetched, in order. */
    val pictureRequests = mutableListOf<String>()

    /** The user opens the confirmation mail sent to [pending]: that address becomes the account's e-mail. */
    @Synchronized
    fun confirmEmail(pending: String) {
        val account = accounts.values.single { it.pendingEmail == pending }
        accounts.remove(account.email)
        accounts[pending] = account.copy(email = pending, pendingEmail = null)
    }

    init {
        server.createContext("/upload") { exchange -> exchange.use { upload(it) } }
        server.createContext("/pictures/") { exchange ->
            exchange.use {
                val url = "http://127.0.0.1:${server.address.port}${it.requestURI.path}"
                val bytes = synchronized(this) { pictureRequests += url; pictures[url] }
                it.sendResponseHeaders(if (bytes == null) 404 else 200, bytes?.size?.toLong() ?: -1)
                bytes?.let { b -> it.responseBody.write(b) }
            }
        }
    }

    /** UpdatePictureAndCover sent without a file (upload null): the account's picture is removed. */
    private fun removePicture(input: Map<*, *>, session: DeviceSession?): Map<String, Any?> {
        if (input["upload"] != null) throw ApiError("BAD_REQUEST")
        avatarUrls.remove(account(session).id)
        return mapOf("updatePictureAndCover" to mapOf("clientMutationId" to input["clientMutationId"], "user" to mapOf("avatarUrl" to null)))
    }

    /**
     * The multipart POST of UpdatePictureAndCover: part "payload" holds the operation (its input's
     * `upload` names the file part), the named part the picture. The account gets the picture's address.
     */
    @Synchronized
    private fun upload(exchange: HttpExchange) {
        val boundary = "--" + exchange.requestHeaders.getFirst("Content-Type").substringAfter("boundary=")
        // Latin-1 keeps each byte one char, so the file part's bytes come back unchanged.
        val parts = exchange.requestBody.readBytes().toString(Charsets.ISO_8859_1).split(boundary).drop(1).dropLast(1).associate { part ->
            val (headers, content) = part.removePrefix("\r\n").split("\r\n\r\n", limit = 2)
            Regex("name=\"([^\"]*)\"").find(headers)!!.groupValues[1] to content.removeSuffix("\r\n")
        }
        val session = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { jwt -> sessions.firstOrNull { it.jwt == jwt } }
        val body = try {
            val payload = gson.fromJson(parts["payload"] ?: throw ApiError("BAD_REQUEST"), Map::class.java)
            val input = (payload["variables"] as? Map<*, *>)?.get("input") as? Map<*, *>
            if (payload["operationName"] != "UpdatePictureAndCover") throw ApiError("BAD_REQUEST")
            val file = parts[input?.get("upload")] ?: throw ApiError("BAD_REQUEST")
            val account = account(session)
            val url = "http://127.0.0.1:${server.address.port}/pictures/${account.id}-${pictures.size + 1}"
            pictures[url] = file.toByteArray(Charsets.ISO_8859_1)
            avatarUrls[account.id] = url
            mapOf("data" to mapOf("updatePictureAndCover" to mapOf("clientMutationId" to input?.get("clientMutationId"), "user" to mapOf("avatarUrl" to url))))
        } catch (e: ApiError) {
            mapOf("data" to null, "errors" to listOf(mapOf("message" to e.code, "extensions" to mapOf("code" to e.code))))
        }
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(200, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    // endregion

    companion object {
        /** Runs the stand-in on the given port (default 8765) until the process ends. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = AccountServer(args.firstOrNull()?.toInt() ?: 8765).start()
            println("Account server stand-in at ${server.url}")
        }
    }
}

/**
 * A plain stand-in of the social sign-in providers' side (Facebook's, Apple's and Google's servers): it issues a
 * provider token for the account a test gives and tells the account server whose token it is.
 */
object SocialProviderStandIn {
    data class Identity(val provider: String, val email: String, val name: String)

    private val tokens = mutableMapOf<String, Identity>()

    @Synchronized
    fun issueToken(provider: String, email: String, name: String): String =
        ("$provider-token-" + UUID.randomUUID()).also { tokens[it] = Identity(provider, email, name) }

    @Synchronized
    fun identity(provider: String, token: String) = tokens[token]?.takeIf { it.provider == provider }
}
