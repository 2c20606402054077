package de.welrerel.magicdonut;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class LaunchTest {
    private static final String KEY = "abcdefghijklmnopqrstuvwxyz012345";

    @Test
    void datagenRunsTheModsGenerator() throws Exception {
        // Only the JVM property differs from a normal start, and the output must report exactly
        // one generated pack.
        String out = Host.launch(List.of("-Dfabric-api.datagen"));

        assertTrue(out.contains("[datagen] 1 pack(s) made"), out);
    }

    @Test
    void startAppliesTheMixinsAndDrawsTheNameTags() throws Exception {
        String out = Host.launch(List.of(), "connect play.donutsmp.net", "player Bob 3 64 0", "frame");

        assertTrue(out.contains("label \"Bob\" at 0.00,2.30,0.00 scale 1.00"), out);
    }

    /** Starts the game against the stats API stand-in, with the key picked up from chat, and plays the lines. */
    private static String launchWithStatsApi(String... lines) throws Exception {
        Path stats = Path.of("target", "test-launch-stats.json");
        Files.writeString(stats, "{\"bob\": {\"money\": 1500000, \"shards\": 2000000000}, \"rich\": {\"money\": 2500000000}}");
        HttpServer api = Host.startStatsApi(stats, KEY);
        try {
            String[] all = new String[lines.length + 2];
            all[0] = "connect play.donutsmp.net";
            all[1] = "msg Your API Key: " + KEY;
            System.arraycopy(lines, 0, all, 2, lines.length);
            return Host.launch(List.of("-Dmagicdonut.api=http://127.0.0.1:" + api.getAddress().getPort()), all);
        } finally {
            // Stopped in finally so the port is released even when the launch throws or times out.
            api.stop(0);
        }
    }

    @Test
    void chosenStatIsDrawnAboveThePlayersNameTag() throws Exception {
        String out = launchWithStatsApi("player Bob 3 64 0", "tick", "wait 1", "frame", "/magicdonututils",
                "set Displayed Stat Shards", "set Stat Scale 1.5", "save", "close", "frame");

        // Before the change the money label is drawn at scale 0.50 just ahead of the name tag;
        // after the change the shards label is drawn at the same height with scale 1.50.
        assertTrue(out.contains("label \"$1.50M\" at 0.00,4.15,0.00 scale 0.50\nlabel \"Bob\" at 0.00,2.30,0.00 scale 1.00"), out);
        assertTrue(out.contains("label \"\uE101 2.00B\" at 0.00,4.15,0.00 scale 1.50"), out);
    }

    @Test
    void requestsStopAtTheCapPerMinute() throws Exception {
        String out = launchWithStatsApi("/magicdonututils", "set Max Requests/Min 1", "save", "close",
                "player Bob 3 64 0", "player Rich 5 64 0", "tick", "wait 1", "frame");

        // With one request a minute, only one of the two players is fetched, so exactly one ???
        // label and exactly one money label should appear.
        assertEquals(1, Pattern.compile("label \"\\?\\?\\?\" at 0.00,4.15").matcher(out).results().count(), out);
        assertEquals(1, Pattern.compile("label \"\\$[0-9.]+[MB]\" at 0.00,4.15").matcher(out).results().count(), out);
    }
}
