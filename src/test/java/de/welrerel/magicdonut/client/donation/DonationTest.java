/*
 * Covers the donation HUD. Chat lines of the form "X paid you $N" with K, M or B suffixes raise
 * the stored highest donation, which is also saved. The HUD draws that donation in a box centred
 * at a configured fraction of the screen, and an editor screen moves it, resizes it and resets it.
 * Before each test, any open screen is closed and the shared config is reset to a known position
 * and size.
 */
package de.welrerel.magicdonut.client.donation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import de.welrerel.magicdonut.Host;
import de.welrerel.magicdonut.client.config.MagicDonutConfig;
import de.welrerel.magicdonut.client.config.configuration.DonationConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DonationTest {
    private DonationConfig config;

    @BeforeEach
    void noDonationYet() {
        // Closes any screen left open by an earlier test, since some screens hide the HUD.
        Host.run("connect play.donutsmp.net", "close");
        config = MagicDonutConfig.Companion.getInstance().getDonationConfig();
        // reset() clears the record; position and size are then set explicitly because the pixel
        // expectations below are computed from them.
        config.reset();
        config.setEnabled(true);
        config.setX(0.5f);
        config.setY(0.05f);
        config.setSize(1f);
    }

    @Test
    void highestDonationFromChatIsKeptAndSaved() {
        Host.run("msg Bob paid you $1.5M", "msg Al paid you $900K");

        JsonObject saved = Host.savedConfig().getAsJsonObject("donationConfig");
        assertEquals("Bob", saved.get("highestDonationPlayer").getAsString());
        // Al's $900K is below Bob's $1.5M, so the record stays with Bob.
        assertEquals(1_500_000f, saved.get("highestDonationAmount").getAsFloat());
    }

    @Test
    void amountsWithSuffixesRaiseTheRecordAndLowerOnesDoNot() {
        Host.run("msg A paid you $500");
        assertEquals(500f, config.getHighestDonationAmount());
        Host.run("msg B paid you $2k");
        assertEquals(2_000f, config.getHighestDonationAmount());
        Host.run("msg C paid you $1.5M");
        assertEquals(1_500_000f, config.getHighestDonationAmount());
        // E and F are lower than D. G's $5B is higher, but its line reads "paid me", so it must
        // not match.
        Host.run("msg D paid you $2B", "msg E paid you $1B", "msg F paid you $3 from nowhere", "msg G paid me $5B");
        assertEquals("D", config.getHighestDonationPlayer());
        assertEquals(2_000_000_000f, config.getHighestDonationAmount());
    }

    @Test
    void hudShowsTheDonationCentredScaledAndInItsColours() {
        config.setSize(2f);
        config.setColor(0xFF00FF00);
        config.setBoxColor(0x80FF0000);
        String out = Host.run("msg Bob paid you $1.5M", "frame");

        // At size 2 on the 640x360 screen, the centre x is 0.5*640 = 320 and the box spans 128 to
        // 512. The text starts 12 pixels inside the box at 140, and y 0.05*360 = 18 puts the text
        // top at 18 with the box 4 pixels above it.
        assertTrue(out.contains("fill 128,14,512,40 #80FF0000\ntext \"Highest Donation: Bob : 1.50M$\" 140,18 #FF00FF00"), out);
    }

    @Test
    void hudFormatsBillionsMillionsThousandsAndPlainAmounts() {
        // Amounts below 1000 keep two decimals and get no suffix; $2.5k is read as 2500 and shown
        // as 2.50K.
        assertTrue(Host.run("msg A paid you $999", "frame").contains("\"Highest Donation: A : 999.00$\""));
        assertTrue(Host.run("msg B paid you $2.5k", "frame").contains("\"Highest Donation: B : 2.50K$\""));
        assertTrue(Host.run("msg C paid you $3M", "frame").contains("\"Highest Donation: C : 3.00M$\""));
        assertTrue(Host.run("msg D paid you $1.25B", "frame").contains("\"Highest Donation: D : 1.25B$\""));
    }

    @Test
    void hudIsDrawnWithChatOrInventoryOpenButNotOverOtherScreensNorWhenDisabled() {
        // At size 1, the "No Donation" text starts 87 pixels left of the centre 320.
        assertTrue(Host.run("frame").contains("\"Highest Donation: No Donation\" 233,18"));
        assertTrue(Host.run("open chat", "frame").contains("Highest Donation"));
        assertTrue(Host.run("open inventory", "frame").contains("Highest Donation"));
        assertFalse(Host.run("/magicdonututils", "frame").contains("text \"Highest Donation"));
        Host.run("close");
        config.setEnabled(false);
        assertFalse(Host.run("frame").contains("Highest Donation"));
    }

    @Test
    void resetCommandClearsTheDonationAndSaysSo() {
        String out = Host.run("msg Bob paid you $1.5M", "/donation reset", "frame");

        assertTrue(out.contains("[chat] §a[MagicDonut] Donation-HUD reset!"), out);
        assertTrue(out.contains("text \"Highest Donation: No Donation\""), out);
        // Reset removes the player entry from the saved JSON instead of storing an empty name.
        assertNull(Host.savedConfig().getAsJsonObject("donationConfig").get("highestDonationPlayer"));
    }

    @Test
    void editorMovesAndSizesTheHudAndSavesOnRelease() {
        // The drag keeps the grab offset. The click at 320,20 is 0 pixels from the centre 320 and
        // 2 pixels below the text top at 18, so releasing at 100,100 stores x 100/640 and y
        // 98/360.
        String out = Host.run("/magicdonututils", "press Open Editor", "click 320 20", "drag 100 100 -220 80", "release 100 100");

        assertTrue(out.contains("[screen] Donation Editor"), out);
        JsonObject saved = Host.savedConfig().getAsJsonObject("donationConfig");
        assertEquals(100 / 640f, saved.get("x").getAsFloat());
        assertEquals(98 / 360f, saved.get("y").getAsFloat());

        // Five scroll steps over the box take the size from 1 to 1.5, which is 0.1 per step.
        Host.run("scroll 100 98 5");
        assertEquals(1.5f, config.getSize(), 1e-5);
        // The buttons at x 600 centre the HUD horizontally (y 20) and vertically (y 45); the
        // button at y 70 puts y back to 0.05, and closing the editor saves it.
        Host.run("click 600 20", "click 600 45");
        assertEquals(0.5f, config.getX());
        assertEquals(0.5f, config.getY());
        Host.run("click 600 70", "close");
        assertEquals(0.05f, Host.savedConfig().getAsJsonObject("donationConfig").get("y").getAsFloat());
    }

    @Test
    void editorKeepsTheBoxOnScreenAndTheSizeWithinBounds() {
        // Dragging towards 0,0 tries to push the box past the top-left corner, and the position is
        // clamped so the box stays fully on screen.
        Host.run("/magicdonututils", "press Open Editor", "click 320 20", "drag 0 0 -320 -20", "release 0 0");
        // the box of "Highest Donation: No Donation" reaches 93 pixels left of its centre and 2 above
        assertEquals(93 / 640f, config.getX());
        assertEquals(2 / 360f, config.getY());

        // One hundred steps either way run into the size limits of 4 and 0.5.
        Host.run("scroll 93 2 100");
        assertEquals(4f, config.getSize());
        Host.run("scroll 93 2 -100");
        assertEquals(0.5f, config.getSize());
        Host.run("close");
    }
}
