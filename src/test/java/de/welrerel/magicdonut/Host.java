package de.welrerel.magicdonut;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import net.minecraft.client.main.Main;

/** The game stand-in started once in this JVM (as the launcher's Main does, without Mixin); runs host lines and returns what they print. */
public final class Host {
    /**
     * Wiped once when this class loads, so every test JVM starts from a game with no saved config.
     */
    public static final Path GAME_DIR = Path.of("target", "test-run");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();

    static {
        // Runs before the game starts, so no config file from an earlier run is read back in.
        deleteTree(GAME_DIR);
        // All of System.out goes to OUT from here on. run() therefore also captures what other
        // threads print while it is going.
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
        Main.start(new String[] {"--gameDir", GAME_DIR.toString(), "--username", "Steve"});
    }

    private Host() {}

    /**
     * Synchronized because OUT is shared: each call clears it, plays its lines and returns only
     * what was printed since.
     */
    public static synchronized String run(String... lines) {
        OUT.reset();
        for (String line : lines) Main.run(line);
        return OUT.toString(StandardCharsets.UTF_8);
    }

    /** Starts the launcher in a child JVM, as the README does, types the lines into it and returns what it prints. */
    public static String launch(List<String> jvmOptions, String... lines) throws IOException, InterruptedException {
        Path gameDir = Path.of("target", "test-launch");
        deleteTree(gameDir);
        // Uses the JVM running the tests. The classpath needs target/classes and the jars in
        // target/lib to exist already.
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", "target/classes" + File.pathSeparator + "target/lib/*"));
        command.addAll(jvmOptions);
        command.addAll(List.of("net.fabricmc.loader.impl.Launcher", "--gameDir", gameDir.toString(), "--username", "Steve"));
        // Standard error is merged in, so the returned text also holds error output.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Closing the child's input after the lines ends its input; the launcher then has 60
        // seconds to exit.
        try (var in = process.getOutputStream()) {
            in.write((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        // Read to the end before waiting, so a child writing a lot cannot stall on a full output
        // pipe.
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (!process.waitFor(60, TimeUnit.SECONDS)) throw new IllegalStateException("the launcher did not end:\n" + out);
        return out;
    }

    /** Starts the stats API stand-in of stubs/ on a free local port, serving the stats that the file holds. */
    public static HttpServer startStatsApi(Path statsFile, String key) throws ReflectiveOperationException {
        // Called by reflection because StatsApiStandIn is in the unnamed package, which a named
        // package cannot import. Port 0 picks a free port.
        return (HttpServer) Class.forName("StatsApiStandIn").getMethod("start", int.class, Path.class, String.class)
                .invoke(null, 0, statsFile, key);
    }

    /**
     * Reads what the last save wrote; before any save the missing file ends in
     * UncheckedIOException.
     */
    public static JsonObject savedConfig() {
        try {
            return JsonParser.parseString(Files.readString(GAME_DIR.resolve("config/magicdonut.json5"))).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    static void deleteTree(Path root) {
        if (!Files.exists(root)) return;
        try (var paths = Files.walk(root)) {
            // Reverse order puts each file before its directory, so directories are empty when
            // their turn comes.
            paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
