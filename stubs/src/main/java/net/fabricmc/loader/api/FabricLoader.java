// Stand-in for Fabric Loader's FabricLoader: the config folder under the game folder, and the entrypoints of fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private Path gameDir = Path.of("");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Set by the game stand-in from its --gameDir. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getConfigDir() {
        try {
            return Files.createDirectories(gameDir.resolve("config"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        // This stub reads only one fabric.mod.json, the first one the class loader finds, and each
        // entry must be a plain class name; Fabric Loader gathers the entrypoints of every mod and
        // also accepts object entries.
        JsonElement names = readModJson(FabricLoader.class.getClassLoader()).getAsJsonObject("entrypoints").get(key);
        if (names == null) return entrypoints;
        for (JsonElement name : names.getAsJsonArray()) {
            try {
                Class<?> entrypoint = Class.forName(name.getAsString(), true, FabricLoader.class.getClassLoader());
                entrypoints.add(type.cast(entrypoint.getDeclaredConstructor().newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot create the entrypoint " + name, e);
            }
        }
        return entrypoints;
    }

    /** The mod's fabric.mod.json, as the loader given finds it. */
    public static JsonObject readModJson(ClassLoader loader) {
        try (var reader = new InputStreamReader(loader.getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
