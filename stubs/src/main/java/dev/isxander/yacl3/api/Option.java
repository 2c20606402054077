// Stand-in for YACL's Option: a named value bound to the config, changed through its controller and applied on save.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.api.controller.ControllerBuilder;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.class_2561;

public interface Option<T> {
    class_2561 name();

    /** How the config screen lists the option. */
    String describe();

    /** Takes a value typed as text, through the controller. */
    void set(String text);

    void applyValue();

    static <T> Builder<T> createBuilder() {
        return new Builder<>();
    }

    final class Builder<T> {
        private class_2561 name;
        private Supplier<T> getter;
        private Consumer<T> setter;
        private Function<Option<T>, ControllerBuilder<T>> controller;

        public Builder<T> name(class_2561 name) {
            this.name = name;
            return this;
        }

        /**
         * The description is dropped in this stub, while YACL shows it with the option.
         */
        public Builder<T> description(OptionDescription description) {
            return this;
        }

        /**
         * The default value is ignored in this stub, while YACL keeps it so the option can be
         * reset.
         */
        public Builder<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
            this.getter = getter;
            this.setter = setter;
            return this;
        }

        public Builder<T> controller(Function<Option<T>, ControllerBuilder<T>> controller) {
            this.controller = controller;
            return this;
        }

        public Option<T> build() {
            Bound<T> option = new Bound<>(name, getter, setter);
            option.controller = controller.apply(option);
            return option;
        }
    }

    final class Bound<T> implements Option<T> {
        private final class_2561 name;
        private final Supplier<T> getter;
        private final Consumer<T> setter;
        private ControllerBuilder<T> controller;
        private T pending;
        private boolean changed;

        private Bound(class_2561 name, Supplier<T> getter, Consumer<T> setter) {
            this.name = name;
            this.getter = getter;
            this.setter = setter;
        }

        @Override
        public class_2561 name() {
            return name;
        }

        @Override
        public String describe() {
            return "option " + name.getString() + " = " + controller.format(changed ? pending : getter.get());
        }

        @Override
        public void set(String text) {
            pending = controller.parse(text);
            changed = true;
        }

        @Override
        public void applyValue() {
            if (changed) setter.accept(pending);
            changed = false;
        }
    }
}
