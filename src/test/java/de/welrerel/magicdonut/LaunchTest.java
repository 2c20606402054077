package de.welrerel.magicdonut;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import org.junit.jupiter.api.Test;

class LaunchTest {
    @Test
    void datagenRunsTheModsGenerator() throws Exception {
        String out = Host.launch(List.of("-Dfabric-api.datagen"));

        assertTrue(out.contains("[datagen] 1 pack(s) made"), out);
    }

    @Test
    void startAppliesTheMixinsAndDrawsTheNameTags() throws Exception {
        String out = Host.launch(List.of(), "connect play.donutsmp.net", "player Bob 3 64 0", "frame");

        assertTrue(out.contains("label \"Bob\" at 0.00,2.30,0.00 scale 1.00"), out);
    }
}
