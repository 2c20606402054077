// Stand-in for YACL's Gson config serializer: the @SerialEntry fields as pretty JSON, read leniently where json5; hands the work to Gson.
package dev.isxander.yacl3.config.v2.api.serializer;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.Strictness;
import dev.isxander.yacl3.config.v2.api.ConfigClassHandler;
import dev.isxander.yacl3.config.v2.api.SerialEntry;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

/**
 * In this stub json5 only makes reading lenient, and written files carry no comments. I/O failures
 * throw UncheckedIOException, and a missing file loads as null.
 */
public final class GsonConfigSerializerBuilder<T> {
    private final ConfigClassHandler<T> handler;
    private Path path;
    private UnaryOperator<GsonBuilder> gsonBuilder = UnaryOperator.identity();
    private boolean json5;

    private GsonConfigSerializerBuilder(ConfigClassHandler<T> handler) {
        this.handler = handler;
    }

    public static <T> GsonConfigSerializerBuilder<T> create(ConfigClassHandler<T> handler) {
        return new GsonConfigSerializerBuilder<>(handler);
    }

    public GsonConfigSerializerBuilder<T> setPath(Path path) {
        this.path = path;
        return this;
    }

    public GsonConfigSerializerBuilder<T> appendGsonBuilder(UnaryOperator<GsonBuilder> operator) {
        UnaryOperator<GsonBuilder> before = gsonBuilder;
        gsonBuilder = builder -> operator.apply(before.apply(builder));
        return this;
    }

    public GsonConfigSerializerBuilder<T> setJson5(boolean json5) {
        this.json5 = json5;
        return this;
    }

    public ConfigSerializer<T> build() {
        // Fields without @SerialEntry are skipped both when writing and when reading. Builders
        // appended through appendGsonBuilder run after this exclusion strategy is set, and the
        // strictness is set after them.
        Gson gson = gsonBuilder.apply(new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes field) {
                return field.getAnnotation(SerialEntry.class) == null;
            }

            @Override
            public boolean shouldSkipClass(Class<?> type) {
                return false;
            }
        })).setStrictness(json5 ? Strictness.LENIENT : Strictness.STRICT).create();
        return new ConfigSerializer<>() {
            @Override
            public void save(T config) {
                try {
                    Files.createDirectories(path.getParent());
                    Files.writeString(path, gson.toJson(config));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            @Override
            public T load() {
                try {
                    return Files.exists(path) ? gson.fromJson(Files.readString(path), handler.configClass()) : null;
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        };
    }
}
