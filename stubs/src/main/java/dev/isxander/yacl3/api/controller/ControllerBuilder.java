// Stand-in for YACL's ControllerBuilder: how an option's value is read from text and shown.
package dev.isxander.yacl3.api.controller;

/**
 * Brigadier-style parse and format stand in here; YACL's ControllerBuilder builds a Controller.
 */
public interface ControllerBuilder<T> {
    T parse(String text);

    default String format(T value) {
        return String.valueOf(value);
    }
}
