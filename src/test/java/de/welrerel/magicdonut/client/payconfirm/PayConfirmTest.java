/*
 * Tests how /pay typed on a donut host is handled. Amounts from the threshold up are held, shown
 * with a Confirm/Cancel line and sent by /payconfirm as a plain number; smaller amounts go
 * straight to the server. A held payment expires after the timeout. Each test resets the threshold
 * and timeout and clears any pending payment and the quick-pay key.
 */
package de.welrerel.magicdonut.client.payconfirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.welrerel.magicdonut.Host;
import de.welrerel.magicdonut.client.config.MagicDonutConfig;
import de.welrerel.magicdonut.client.config.configuration.PayConfirmConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PayConfirmTest {
    private static final String CONFIRM = "[chat] Click to [✔ Confirm] or [❌ Cancel].\n";

    private PayConfirmConfig config;

    @BeforeEach
    void nothingPending() {
        config = MagicDonutConfig.Companion.getInstance().getPayConfirmConfig();
        config.setEnabled(true);
        config.setConfirmThreshold(5_000_000L);
        config.setTimeoutSeconds(60);
        // /paycancel drops a payment left by an earlier test, and "key 341 up" releases the
        // quick-pay key held down in the last test.
        Host.run("connect play.donutsmp.net", "/paycancel", "key 341 up");
    }

    @Test
    void largePaymentWaitsForConfirmation() {
        String asked = Host.run("/pay bob 10m");
        assertEquals("[chat] Payment for §a10m §rto §abob?\n" + CONFIRM, asked);

        // The held "10m" is sent with its suffix expanded: 10 * 1,000,000 = 10000000.
        assertEquals("[server] /pay bob 10000000\n", Host.run("/payconfirm"));
    }

    @Test
    void amountsAreReadWithTheirSuffixes() {
        // With confirmation off, every payment is sent at once, so the output shows how each
        // amount was parsed; suffixes are read in either case.
        config.setEnabled(false);

        assertEquals("[server] /pay bob 500\n", Host.run("/pay bob 500"));
        assertEquals("[server] /pay bob 1500\n", Host.run("/pay bob 1.5k"));
        assertEquals("[server] /pay bob 2000000\n", Host.run("/pay bob 2M"));
        assertEquals("[server] /pay bob 7000000000\n", Host.run("/pay bob 7b"));
        // A bad amount or a missing argument is answered in chat only, and nothing reaches the
        // server.
        assertEquals("[chat] §cUnknown amount: abc\n", Host.run("/pay bob abc"));
        assertEquals("[chat] §cSyntax: /pay <player> <amount>\n", Host.run("/pay"));
    }

    @Test
    void onlyAmountsFromTheThresholdUpAreHeld() {
        assertEquals("[server] /pay bob 4999999\n", Host.run("/pay bob 4999999"));
        // The threshold itself counts as large: 5000000 is held while 4999999 is sent.
        assertTrue(Host.run("/pay bob 5000000").endsWith(CONFIRM));
    }

    @Test
    void confirmAndCancelSayWhenNothingIsPending() {
        assertEquals("[chat] §cNo payment pending.\n", Host.run("/payconfirm"));
        assertEquals("[chat] §cThere are no payments in process.\n", Host.run("/paycancel"));

        Host.run("/pay bob 6m");
        assertEquals("[chat] §l§4Payment cancelled.\n", Host.run("/paycancel"));
        assertEquals("[chat] §cNo payment pending.\n", Host.run("/payconfirm"));
    }

    @Test
    void newPaymentReplacesTheWaitingOne() {
        Host.run("/pay bob 6m", "/pay al 7m");

        assertEquals("[server] /pay al 7000000\n", Host.run("/payconfirm"));
    }

    @Test
    void waitingPaymentExpiresAfterItsTimeout() {
        config.setTimeoutSeconds(1);

        // The expiry message appears during the wait, with no further command, once the 1-second
        // timeout has passed.
        String out = Host.run("/pay bob 6m", "wait 1.5");

        assertTrue(out.endsWith("[chat] §c⌛ Payment expired.\n"), out);
        assertEquals("[chat] §cNo payment pending.\n", Host.run("/payconfirm"));
    }

    @Test
    void quickPayKeyOpensPayToTheUsedPlayer() {
        String without = Host.run("player Bob 3 64 0", "use Bob");
        // Without the key held, using a player does nothing (PASS); with the key held, the Chat
        // screen opens prefilled with "/pay Bob ".
        assertEquals("[use] PASS\n", without);

        String with = Host.run("key 341 down", "use Bob", "frame");

        assertTrue(with.startsWith("[screen] Chat\n[use] SUCCESS\n"), with);
        assertTrue(with.contains("text \"/pay Bob \""), with);
        Host.run("close");
    }
}
