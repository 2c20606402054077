// Stand-in for YACL's ConfigClassHandler: the config instance, its defaults, and saving and loading through the serializer.
package dev.isxander.yacl3.config.v2.api;

import dev.isxander.yacl3.config.v2.api.serializer.ConfigSerializer;
import java.util.function.Function;

/**
 * YACL's builder also takes an id, while this one needs only the serializer. Here load() swaps in
 * the object read from the file, and a missing file leaves the instance as it was.
 */
public final class ConfigClassHandler<T> {
    private final Class<T> configClass;
    private ConfigSerializer<T> serializer;
    private T instance;

    private ConfigClassHandler(Class<T> configClass) {
        this.configClass = configClass;
        instance = defaults();
    }

    public static <T> Builder<T> createBuilder(Class<T> configClass) {
        return new Builder<>(configClass);
    }

    public Class<T> configClass() {
        return configClass;
    }

    public T instance() {
        return instance;
    }

    public T defaults() {
        try {
            return configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + configClass, e);
        }
    }

    public void save() {
        serializer.save(instance);
    }

    public boolean load() {
        T loaded = serializer.load();
        if (loaded != null) instance = loaded;
        return loaded != null;
    }

    public static final class Builder<T> {
        private final Class<T> configClass;
        private Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer;

        private Builder(Class<T> configClass) {
            this.configClass = configClass;
        }

        public Builder<T> serializer(Function<ConfigClassHandler<T>, ConfigSerializer<T>> serializer) {
            this.serializer = serializer;
            return this;
        }

        public ConfigClassHandler<T> build() {
            ConfigClassHandler<T> handler = new ConfigClassHandler<>(configClass);
            handler.serializer = serializer.apply(handler);
            return handler;
        }
    }
}
