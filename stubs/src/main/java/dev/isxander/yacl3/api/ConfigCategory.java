// Stand-in for YACL's ConfigCategory: its own options (the root group) and its groups.
package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_2561;

public record ConfigCategory(class_2561 name, List<OptionGroup> groups) {
    public static Builder createBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private class_2561 name;
        private final OptionGroup root = new OptionGroup(null, new ArrayList<>());
        private final List<OptionGroup> groups = new ArrayList<>(List.of(root));

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        /**
         * The tooltip is ignored in this stub, while YACL shows it on the category tab.
         */
        public Builder tooltip(class_2561... tooltip) {
            return this;
        }

        public Builder option(Option<?> option) {
            root.options().add(option);
            return this;
        }

        public Builder group(OptionGroup group) {
            groups.add(group);
            return this;
        }

        public ConfigCategory build() {
            return new ConfigCategory(name, groups);
        }
    }
}
