/*
 * Fetches a player's stats as JSON from an HTTP API, authenticated with an API key read from the
 * mod config. getStats checks the key, normalizes the username, sends a bearer-authenticated GET
 * and returns the response's "result" object. Every skipped or non-200 request yields null after a
 * console message. The config path and masked key appear only in those messages.
 */
package de.welrerel.magicdonut.client.service

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import de.welrerel.magicdonut.client.config.MagicDonutConfig
import de.welrerel.magicdonut.client.util.PlayerIdentityUtil
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
import java.nio.file.Path
import java.util.regex.Pattern
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.fabricmc.loader.api.FabricLoader

@Environment(EnvType.CLIENT)
object APIService {

    // Matches the API key line shown in chat and captures the 32-character key
    val apiTokenPattern: Pattern = Pattern.compile("API (Key|Token is): ([a-z0-9]{32})")

    /**
     * A key made only of whitespace counts as missing, because getApiKey trims it first.
     */
    fun hasApiKey(): Boolean {
        return getApiKey().isNotBlank()
    }

    fun getConfigPath(): Path {
        return FabricLoader.getInstance().configDir.resolve("magicdonut.json5")
    }

    fun getApiKey(): String {
        return MagicDonutConfig.instance.developmentConfig.apiKey.trim()
    }

    fun getStats(username: String): JsonObject? {
        val apiKey = getApiKey()
        if (apiKey.isBlank()) {
            println(
                "DonutSMP API stats request skipped: no API key configured " +
                    "(config=${getConfigPath()})"
            )
            return null
        }

        // The raw name is still used in later log lines; only the normalized form goes into the
        // URL.
        val normalizedUsername = PlayerIdentityUtil.normalizeUsernameForApi(username)
        if (normalizedUsername.isNullOrBlank()) {
            println("DonutSMP API stats request skipped: invalid username '$username'")
            return null
        }
        // The magicdonut.api system property replaces the default base URL when set.
        val apiUrl =
            "${System.getProperty("magicdonut.api", "https://api.donutsmp.net")}/v1/stats/$normalizedUsername"
        val request = HttpRequest
            .newBuilder()
            .uri(URI.create(apiUrl))
            .header("Authorization", "Bearer $apiKey")
            .header("Accept", "application/json")
            .GET()
            .build()
        // A new client is built on each call, and send blocks the calling thread; its exceptions
        // are not caught here.
        val response = HttpClient
            .newHttpClient()
            .send(request, HttpResponse.BodyHandlers.ofString())

        if (response.statusCode() != 200) {
            if (response.statusCode() == 401) {
                println(
                    "DonutSMP API returned 401 Unauthorized. The configured key is ${maskApiKey(apiKey)} " +
                        "(config=${getConfigPath()})"
                )
            }
            println("DonutSMP API stats request for user $username failed with status ${response.statusCode()}: ${response.body()}")
            return null
        }

        val responseBody = response.body()
        println("DonutSMP API stats request for user $username successful:\n$responseBody")
        // A missing "result" field gives null, and a body that parses to JSON null also ends in
        // null through the safe calls.
        return Gson()
            .fromJson(responseBody, JsonElement::class.java)
            ?.asJsonObject
            ?.getAsJsonObject("result")
    }

    /**
     * A 32-character key prints as its first four and last four characters plus "(len=32)"; keys
     * of eight or fewer characters print only their length.
     */
    private fun maskApiKey(apiKey: String): String {
        if (apiKey.length <= 8) {
            return "<len=${apiKey.length}>"
        }
        return "${apiKey.take(4)}...${apiKey.takeLast(4)} (len=${apiKey.length})"
    }

}
