// Stand-in for YACL's cycling list: one of its values, named as its formatter shows it.
package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;

/**
 * create() ignores its option; parse() takes the first value whose formatted text equals the
 * input, a text path that is this stub's own.
 */
public class CyclingListControllerBuilder<T> implements ControllerBuilder<T> {
    private final List<T> values = new ArrayList<>();
    private ValueFormatter<T> formatter = value -> class_2561.method_43470(String.valueOf(value));

    public static <T> CyclingListControllerBuilder<T> create(Option<T> option) {
        return new CyclingListControllerBuilder<>();
    }

    public CyclingListControllerBuilder<T> values(Iterable<? extends T> values) {
        values.forEach(this.values::add);
        return this;
    }

    public CyclingListControllerBuilder<T> valueFormatter(ValueFormatter<T> formatter) {
        this.formatter = formatter;
        return this;
    }

    @Override
    public T parse(String text) {
        return values.stream().filter(value -> format(value).equals(text)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("not one of " + values.stream().map(this::format).toList()));
    }

    @Override
    public String format(T value) {
        return formatter.format(value).getString();
    }
}
