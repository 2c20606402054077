/*
 * Drives the config screen through host lines: opening it with /magicdonututils or from Mod Menu,
 * setting options by their labels, saving to config/magicdonut.json5 and reloading it through the
 * handler. Closing brings back the screen that was open before.
 */
package de.welrerel.magicdonut.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welrerel.magicdonut.Host;
import de.welrerel.magicdonut.client.config.configuration.OverheadStatsConfig;
import org.junit.jupiter.api.Test;

class ConfigTest {
    @Test
    void commandOpensTheConfigScreenWhoseSaveWritesTheFile() {
        String opened = Host.run("connect play.donutsmp.net", "/magicdonututils");
        assertTrue(opened.contains("[screen] MagicDonutUtils Config"), opened);
        // The screen prints its tree indented two spaces per level, as category, group and then
        // option with its current value.
        assertTrue(opened.contains("category Donation\n  group General\n    option Enabled = true"), opened);

        String closed = Host.run("set Pay amount 1000000", "save", "close");

        assertEquals(1_000_000, Host.savedConfig().getAsJsonObject("payConfirmConfig").get("confirmThreshold").getAsLong());
        // Closing brings back the Chat screen, not an empty one.
        assertTrue(closed.contains("[screen] Chat"), closed);
    }

    @Test
    void modMenuOpensTheConfigScreenOverItsParent() {
        String out = Host.run("open inventory", "modmenu", "close");

        assertTrue(out.contains("[screen] MagicDonutUtils Config"), out);
        assertTrue(out.endsWith("[screen] Inventory\n"), out);
    }

    @Test
    void savedSettingsAreReadBackOnTheNextStart() {
        Host.run("connect play.donutsmp.net", "/magicdonututils", "set Timeout (sec) 45", "set Size 2.5",
                "set Box Color #80FF0000", "set Display Mode Cycle", "set Displayed Stat Kills", "save", "close");
        // The in-memory value is changed after saving, so 45 can only come back if load() really
        // reads the file; without that, 10 would remain.
        MagicDonutConfig.Companion.getInstance().getPayConfirmConfig().setTimeoutSeconds(10);

        MagicDonutConfig.Companion.getHANDLER().load();

        MagicDonutConfig config = MagicDonutConfig.Companion.getInstance();
        assertEquals(45, config.getPayConfirmConfig().getTimeoutSeconds());
        assertEquals(2.5f, config.getDonationConfig().getSize());
        // #80FF0000 is stored as an ARGB int, and the Java literal 0x80FF0000 is negative, so both
        // sides compare as the same signed value.
        assertEquals(0x80FF0000, config.getDonationConfig().getBoxColor());
        assertEquals(OverheadStatsConfig.DisplayMode.CYCLE, config.getOverheadStatsConfig().getDisplayMode());
        assertEquals(OverheadStatsConfig.StatField.KILLS, config.getOverheadStatsConfig().getStat());
    }
}
