/*
 * Tells whether the client's current server address is in one domain or its subdomains, and passes
 * text components to the client.
 */
package de.welrerel.magicdonut.client.service

import java.util.Locale
import kotlin.text.Regex
import net.fabricmc.api.EnvType
import net.fabricmc.api.Environment
import net.minecraft.class_2561
import net.minecraft.class_310

@Environment(EnvType.CLIENT)
object MinecraftClientService {
    /**
     * The whole address must match, so any number of subdomain labels and an optional numeric port
     * are allowed, but any other trailing text fails.
     */
    val domainRegex: Regex = Regex("(\\w*\\.)*donutsmp\\.net(:\\d+)?")
    val client: class_310 = class_310.method_1551()

    val isOnDonut: Boolean
        get() {
            // If either step of this chain is null there is no address to test, so the result is
            // false.
            val serverAddress = client.method_1558()
                ?.field_3761
                ?: return false
            // Lowercasing with Locale.ROOT makes the match ignore case, whatever the default
            // locale is.
            return domainRegex.matches(serverAddress.lowercase(Locale.ROOT))
        }

    fun sendChatMessage(component: class_2561) {
        client.method_44714().method_44736(component, false)
    }
}
