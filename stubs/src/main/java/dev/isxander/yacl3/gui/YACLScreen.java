// Stand-in for YACL's config screen: lists the categories, groups and options; sets, presses and saves them; closes to its parent.
package dev.isxander.yacl3.gui;

import dev.isxander.yacl3.api.ButtonOption;
import dev.isxander.yacl3.api.ConfigCategory;
import dev.isxander.yacl3.api.Option;
import dev.isxander.yacl3.api.OptionGroup;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import java.util.NoSuchElementException;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;

public class YACLScreen extends class_437 {
    private final YetAnotherConfigLib config;
    private final class_437 parent;

    public YACLScreen(YetAnotherConfigLib config, class_437 parent) {
        super(config.title());
        this.config = config;
        this.parent = parent;
    }

    @Override
    protected void method_25426() {
        list();
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // This stub prints the option list to standard output rather than drawing it, and it does
        // so on every frame as well as on init.
        list();
    }

    private void list() {
        for (ConfigCategory category : config.categories()) {
            System.out.println("category " + category.name().getString());
            for (OptionGroup group : category.groups()) {
                String indent = group.name() == null ? "  " : "    ";
                if (group.name() != null) System.out.println("  group " + group.name().getString());
                for (Option<?> option : group.options()) System.out.println(indent + option.describe());
            }
        }
    }

    private Option<?> option(String name) {
        return config.categories().stream().flatMap(category -> category.groups().stream())
                .flatMap(group -> group.options().stream())
                .filter(option -> option.name().getString().equals(name))
                .findFirst().orElseThrow(() -> new NoSuchElementException("no option " + name));
    }

    public void set(String name, String value) {
        option(name).set(value);
    }

    public void press(String name) {
        ButtonOption button = (ButtonOption) option(name);
        button.action().accept(this, button);
    }

    public void save() {
        config.categories().forEach(category -> category.groups().forEach(group -> group.options().forEach(Option::applyValue)));
        config.saveFunction().run();
    }

    @Override
    public void method_25419() {
        class_310.method_1551().method_1507(parent);
    }
}
