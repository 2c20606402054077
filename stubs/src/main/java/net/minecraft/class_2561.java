// Stand-in for Minecraft's Text (class_2561): literal, translatable and empty texts, read back as a plain string.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public interface class_2561 {
    String getString();

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }

    static class_5250 method_43471(String key) {
        // This stub looks the key up once, in English files only; Minecraft resolves it through
        // the current language each time the text is read.
        return new class_5250(Translations.MAP.getOrDefault(key, key));
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** Every assets/NAMESPACE/lang/en_us.json in the class path's folders, read once. */
    final class Translations {
        static final Map<String, String> MAP = new HashMap<>();

        static {
            try {
                for (URL url : Collections.list(class_2561.class.getClassLoader().getResources("assets"))) {
                    try (var namespaces = Files.list(Path.of(url.toURI()))) {
                        for (Path lang : namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            try (var reader = new InputStreamReader(Files.newInputStream(lang), StandardCharsets.UTF_8)) {
                                MAP.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException("cannot read the translations", e);
            }
        }
    }
}
