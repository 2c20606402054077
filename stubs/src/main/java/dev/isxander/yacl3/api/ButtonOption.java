// Stand-in for YACL's ButtonOption: a named action on the config screen.
package dev.isxander.yacl3.api;

import dev.isxander.yacl3.gui.YACLScreen;
import java.util.function.BiConsumer;
import net.minecraft.class_2561;

public class ButtonOption implements Option<Object> {
    private final class_2561 name;
    private final BiConsumer<YACLScreen, ButtonOption> action;

    private ButtonOption(class_2561 name, BiConsumer<YACLScreen, ButtonOption> action) {
        this.name = name;
        this.action = action;
    }

    public static Builder createBuilder() {
        return new Builder();
    }

    public BiConsumer<YACLScreen, ButtonOption> action() {
        return action;
    }

    @Override
    public class_2561 name() {
        return name;
    }

    @Override
    public String describe() {
        return "button " + name.getString();
    }

    @Override
    public void set(String text) {
        throw new UnsupportedOperationException(name.getString() + " is a button");
    }

    @Override
    public void applyValue() {}

    public static final class Builder {
        private class_2561 name;
        private BiConsumer<YACLScreen, ButtonOption> action;

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        /**
         * The description is dropped in this stub, while YACL keeps it for the option's tooltip.
         */
        public Builder description(OptionDescription description) {
            return this;
        }

        public Builder action(BiConsumer<YACLScreen, ButtonOption> action) {
            this.action = action;
            return this;
        }

        /**
         * This stub does not check for a missing name or action, which YACL's builder rejects.
         */
        public ButtonOption build() {
            return new ButtonOption(name, action);
        }
    }
}
