// Stand-in for YACL's long field: a whole number.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class LongFieldControllerBuilder implements ControllerBuilder<Long> {
    /**
     * The option is ignored here; YACL binds the field to it.
     */
    public static LongFieldControllerBuilder create(Option<Long> option) {
        return new LongFieldControllerBuilder();
    }

    @Override
    public Long parse(String text) {
        return Long.parseLong(text);
    }
}
