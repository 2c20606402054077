// Stand-in for YACL's ConfigSerializer.
package dev.isxander.yacl3.config.v2.api.serializer;

public interface ConfigSerializer<T> {
    void save(T config);

    /** The config read from its file, or null where there is no file. */
    T load();
}
