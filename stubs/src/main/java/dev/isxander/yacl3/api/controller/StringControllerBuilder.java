// Stand-in for YACL's string controller: the text as it is.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

public class StringControllerBuilder implements ControllerBuilder<String> {
    /**
     * The option is ignored here; YACL binds the controller to it.
     */
    public static StringControllerBuilder create(Option<String> option) {
        return new StringControllerBuilder();
    }

    @Override
    public String parse(String text) {
        return text;
    }
}
