/*
 * Checks that a key shown in server chat is copied into the development config and saved to the
 * config file. This happens only on a donut host, only when no key is set yet, and it is refused
 * for uppercase or 31-character keys; each test starts from an empty key.
 */
package de.welrerel.magicdonut.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welrerel.magicdonut.Host;
import de.welrerel.magicdonut.client.config.MagicDonutConfig;
import de.welrerel.magicdonut.client.config.configuration.DevelopmentConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApiKeyTest {
    private static final String KEY = "abcdefghijklmnopqrstuvwxyz012345";

    private DevelopmentConfig config;

    @BeforeEach
    void noKeyYet() {
        config = MagicDonutConfig.Companion.getInstance().getDevelopmentConfig();
        // The config is the one JVM-wide instance behind Host, so a key left by an earlier test
        // must be cleared first.
        config.setApiKey("");
    }

    @Test
    void keyShownInChatOnDonutIsSaved() {
        String out = Host.run("connect play.donutsmp.net", "msg Your API Key: " + KEY);

        assertTrue(out.contains("[chat] §a[MagicDonutUtils] API-Key saved ✓\n"), out);
        assertEquals(KEY, Host.savedConfig().getAsJsonObject("developmentConfig").get("apiKey").getAsString());
    }

    @Test
    void tokenLineIsReadToo() {
        Host.run("connect donutsmp.net", "msg Your API Token is: " + KEY);

        assertEquals(KEY, config.getApiKey());
    }

    @Test
    void keyIsIgnoredOffDonutWhenOneIsSetOrWhenMalformed() {
        String offDonut = Host.run("connect play.example.net", "msg Your API Key: " + KEY);
        assertFalse(offDonut.contains("API-Key saved"), offDonut);
        assertEquals("", config.getApiKey());

        // Both lines are refused: one has uppercase letters, the other is 31 characters, one short
        // of the 32-character key.
        Host.run("connect play.donutsmp.net", "msg Your API Key: " + KEY.toUpperCase(), "msg Your API Key: " + KEY.substring(1));
        assertEquals("", config.getApiKey());

        config.setApiKey("0123456789abcdef0123456789abcdef");
        Host.run("msg Your API Key: " + KEY);
        assertEquals("0123456789abcdef0123456789abcdef", config.getApiKey());
    }
}
