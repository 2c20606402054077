package de.welrerel.magicdonut.client.overheadstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.sun.net.httpserver.HttpServer;
import de.welrerel.magicdonut.Host;
import de.welrerel.magicdonut.client.config.MagicDonutConfig;
import de.welrerel.magicdonut.client.config.configuration.OverheadStatsConfig;
import de.welrerel.magicdonut.client.config.configuration.OverheadStatsConfig.StatField;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OverheadStatsTest {
    private static final String KEY = "abcdefghijklmnopqrstuvwxyz012345";
    private static final Path STATS = Path.of("target", "test-stats.json");
    private static HttpServer api;

    private OverheadStatsConfig config;

    @BeforeAll
    static void startApi() throws Exception {
        stats("\"refresh\": {\"money\": 1500000}");
        api = Host.startStatsApi(STATS, KEY);
        // A system property works here because the game runs inside this JVM through Host.
        System.setProperty("magicdonut.api", "http://127.0.0.1:" + api.getAddress().getPort());
    }

    @AfterAll
    static void stopApi() {
        api.stop(0);
    }

    @BeforeEach
    void onDonutWithKey() {
        MagicDonutConfig.Companion.getInstance().getDevelopmentConfig().setApiKey(KEY);
        config = MagicDonutConfig.Companion.getInstance().getOverheadStatsConfig();
        config.setEnabled(true);
        config.setMaxRequestsPerMinute(200);
        config.setDisplayMode(OverheadStatsConfig.DisplayMode.FIXED);
        config.setStat(StatField.MONEY);
        Host.run("connect play.donutsmp.net");
    }

    private static void stats(String players) throws Exception {
        // Playtime is in milliseconds: 90061000 is 1d 1h 1m 1s and shows as 1d 1h, 3900000 is 65
        // minutes and shows as 1h 5m, and 300000 shows as 5m.
        Files.writeString(STATS, "{" + players + ", \"rich\": {\"money\": 2500000000, \"shards\": 2000000000, \"kills\": 3400, "
                + "\"deaths\": 12, \"playtime\": 90061000}, \"mid\": {\"money\": 1500, \"playtime\": 3900000}, "
                + "\"new\": {\"money\": 999, \"playtime\": 300000}, \"locked\": {\"money\": 1}}");
    }

    private static StatsRenderer.RenderLabel label(String name) {
        return StatsRenderer.INSTANCE.getRenderLabel(name);
    }

    /**
     * Polls at most 100 times 50 ms, five seconds per name, and returns quietly on timeout so the
     * assertions that follow report the failure.
     */
    private static void loaded(String... names) throws InterruptedException {
        for (String name : names) {
            for (int i = 0; i < 100 && StatsCache.INSTANCE.get(name).getLoading(); i++) Thread.sleep(50);
        }
    }

    private static void assertLabel(String text, int color, String name) {
        assertEquals(text, label(name).getText());
        assertEquals(color, label(name).getColor());
    }

    @Test
    void onlyOtherVisibleNamedPlayersOutsideCrowdsAreTracked() {
        // Ghost is invisible, and Crowd1 shares its spot with three others, so both are skipped;
        // the three Trio players within 0.5 of each other are still tracked. Names are looked up
        // in lowercase.
        Host.run("player Bob 3 64 0", "player Al 5 64 0", "player Ghost 7 64 0 invisible", "player Zero 0 64 0",
                "player Edge -0.5 64 0.5", "player Trio1 20 64 20", "player Trio2 20.5 64 20", "player Trio3 20 64 20.5",
                "player Crowd1 30 64 30", "player Crowd2 30 64 30", "player Crowd3 30 64 30", "player Crowd4 30 64 30", "tick");

        assertNotNull(label("bob"));
        assertNotNull(label("trio3"));
        for (String name : new String[] {"steve", "al", "ghost", "zero", "edge", "crowd1"}) assertNull(label(name), name);
    }

    @Test
    void statsAreFetchedAgainOnlyAfterTheRefreshInterval() throws Exception {
        Host.run("player Refresh 3 64 0", "tick");
        loaded("refresh");
        assertLabel("$1.50M", 0x55FF55, "refresh");

        // The file now holds 2.5M, but the next tick still shows the cached 1.5M because the
        // refresh interval has not yet passed.
        stats("\"refresh\": {\"money\": 2500000}");
        Host.run("tick");
        loaded("refresh");
        assertLabel("$1.50M", 0x55FF55, "refresh");

        // one player at 200 requests a minute is asked again after a second
        Host.run("wait 1.1", "tick");
        loaded("refresh");
        assertLabel("$2.50M", 0x55FF55, "refresh");
    }

    @Test
    void eachStatHasItsFormatColourAndIcon() throws Exception {
        Host.run("player Rich 3 64 0", "player Mid 5 64 0", "player New 7 64 0", "tick");
        loaded("rich", "mid", "new");

        // Money gets a $ sign and a K, M or B suffix with two decimals from 1000 up; below that
        // the plain number is shown, so 999 stays $999.
        assertLabel("$2.50B", 0x55FF55, "rich");
        assertLabel("$1.50K", 0x55FF55, "mid");
        assertLabel("$999", 0x55FF55, "new");
        // No tick or request follows the stat change, so the label is rebuilt from the cached
        // data, with a colour for each stat.
        config.setStat(StatField.SHARDS);
        assertLabel("2.00B", 0xAA00AA, "rich");
        config.setStat(StatField.KILLS);
        assertLabel("3.40K", 0xFF5555, "rich");
        config.setStat(StatField.DEATHS);
        assertLabel("☠ 12", 0xFFAA00, "rich");
        config.setStat(StatField.PLAYTIME);
        assertLabel("1d 1h", 0xFFFF55, "rich");
        assertLabel("1h 5m", 0xFFFF55, "mid");
        assertLabel("5m", 0xFFFF55, "new");
    }

    @Test
    void unknownPlayerOrWrongKeyGivesNoStatsButTheLoadingLabel() throws Exception {
        Host.run("player Nobody 3 64 0", "tick");
        loaded("nobody");
        assertNull(StatsCache.INSTANCE.get("nobody").getData());
        // The 404 for an unknown name leaves the data null, and the label falls back to a grey
        // ???.
        assertLabel("???", 0x808080, "nobody");

        MagicDonutConfig.Companion.getInstance().getDevelopmentConfig().setApiKey("0123456789abcdef0123456789abcdef");
        Host.run("connect play.donutsmp.net", "player Locked 3 64 0", "tick");
        loaded("locked");
        assertNull(StatsCache.INSTANCE.get("locked").getData());
        assertLabel("???", 0x808080, "locked");

        // With no key set, no label is produced for the player at all.
        MagicDonutConfig.Companion.getInstance().getDevelopmentConfig().setApiKey("");
        assertNull(label("locked"));
    }

    @Test
    void cycleModeRotatesTheStat() throws Exception {
        config.setDisplayMode(OverheadStatsConfig.DisplayMode.CYCLE);
        config.setCycleSeconds(1);
        Host.run("player Bob 3 64 0", "tick");
        StatField first = label("bob").getStat();

        // Only real time passes and no tick runs, so the stat shown in the label depends on the
        // clock when the label is read.
        Thread.sleep(1100);

        assertNotEquals(first, label("bob").getStat());
    }
}
