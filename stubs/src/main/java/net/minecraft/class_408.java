// Stand-in for Minecraft's ChatScreen (class_408): the chat input, holding its text.
package net.minecraft;

public class class_408 extends class_437 {
    public final String text;

    public class_408(String text, boolean draft) {
        super(class_2561.method_43470("Chat"));
        this.text = text;
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25303(null, text, 4, field_22790 - 12, 0xFFFFFFFF);
    }
}
