package de.welrerel.magicdonut.client.donation;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.JsonObject;
import de.welrerel.magicdonut.Host;
import de.welrerel.magicdonut.client.config.MagicDonutConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DonationTest {
    @BeforeEach
    void noDonationYet() {
        Host.run("connect play.donutsmp.net");
        MagicDonutConfig.Companion.getInstance().getDonationConfig().reset();
    }

    @Test
    void highestDonationFromChatIsKeptAndSaved() {
        Host.run("msg Bob paid you $1.5M", "msg Al paid you $900K");

        JsonObject saved = Host.savedConfig().getAsJsonObject("donationConfig");
        assertEquals("Bob", saved.get("highestDonationPlayer").getAsString());
        assertEquals(1_500_000f, saved.get("highestDonationAmount").getAsFloat());
    }
}
