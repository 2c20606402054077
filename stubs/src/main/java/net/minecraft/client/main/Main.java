// Stand-in for Minecraft's client main: makes the client, runs the mod's entrypoints, then plays the host lines read from standard input.
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;
import dev.isxander.yacl3.gui.YACLScreen;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_11659;
import net.minecraft.class_11909;
import net.minecraft.class_12075;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_490;
import net.minecraft.class_638;
import net.minecraft.class_642;
import net.minecraft.class_7157;
import net.minecraft.class_7472;
import net.minecraft.class_746;

/**
 * Unlike Minecraft's client main, which opens a window and runs the game loop, this stub reads
 * lines from standard input and plays each one as a game event, a command or a screen input, and
 * it runs the queued client tasks after each line.
 */
public final class Main {
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource();
    private static class_310 client;
    private static String username = "Player";
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;

    private Main() {}

    public static void main(String[] args) throws IOException {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) run(line);
        System.exit(0);
    }

    /** Makes the client and runs the `main` and `client` entrypoints. */
    public static void start(String[] args) {
        Path gameDir = Path.of("");
        for (int i = 0; i + 1 < args.length; i += 2) {
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            if (args[i].equals("--username")) username = args[i + 1];
        }
        FabricLoader.getInstance().setGameDir(gameDir);
        client = new class_310();
        FabricLoader.getInstance().getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        FabricLoader.getInstance().getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }

    /** Plays one host line, then runs the client's queued tasks. */
    public static void run(String line) {
        try {
            play(line.trim());
        } catch (Exception e) {
            System.out.println("[error] " + e);
        }
        client.runTasks();
    }

    private static void play(String line) throws Exception {
        String[] w = line.split(" ");
        if (line.startsWith("/")) {
            command(line.substring(1));
            return;
        }
        switch (w[0]) {
            case "", "#" -> { }
            case "connect" -> connect(w[1]);
            case "player" -> client.field_1687.method_18456().add(new class_1657(w[1], number(w[2]), number(w[3]), number(w[4]),
                    w.length > 5 && w[5].equals("invisible")));
            case "msg" -> client.method_44714().method_44736(class_2561.method_43470(line.substring(4)), false);
            case "tick" -> {
                for (int i = 0; i < (w.length > 1 ? Integer.parseInt(w[1]) : 1); i++) {
                    client.runTasks();
                    ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
                }
            }
            case "frame" -> frame();
            case "key" -> KeyBindingHelper.BINDINGS.stream().filter(binding -> binding.code == Integer.parseInt(w[1]))
                    .forEach(binding -> binding.pressed = w[2].equals("down"));
            case "use" -> System.out.println("[use] " + UseEntityCallback.EVENT.invoker().interact(client.field_1724, client.field_1687, null,
                    client.field_1687.method_18456().stream().filter(p -> p.method_7334().name().equals(w[1])).findFirst().orElseThrow(), null));
            case "open" -> client.method_1507(w[1].equals("chat") ? new class_408("", false) : new class_490());
            case "close" -> {
                if (client.field_1755 != null) client.field_1755.method_25419();
            }
            case "click" -> screen().method_25402(click(w), false);
            case "drag" -> screen().method_25403(click(w), number(w[3]), number(w[4]));
            case "release" -> screen().method_25406(click(w));
            case "scroll" -> screen().method_25401(number(w[1]), number(w[2]), 0, number(w[3]));
            case "modmenu" -> {
                // Mod Menu opens the config screen from its own list of mods where no screen is open
                class_437 parent = client.field_1755 != null ? client.field_1755 : new class_437(class_2561.method_43470("Mods")) {};
                for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
                    client.method_1507(api.getModConfigScreenFactory().create(parent));
                }
            }
            case "set" -> ((YACLScreen) screen()).set(line.substring(4, line.lastIndexOf(' ')), w[w.length - 1]);
            case "press" -> ((YACLScreen) screen()).press(line.substring(6));
            case "save" -> ((YACLScreen) screen()).save();
            case "wait" -> Thread.sleep((long) (number(w[1]) * 1000));
            default -> System.out.println("[error] unknown line: " + line);
        }
    }

    private static void connect(String address) {
        client.serverEntry = new class_642(address);
        client.field_1687 = new class_638();
        client.field_1724 = new class_746(username, 0.5, 64, 0.5);
        client.field_1687.method_18456().add(client.field_1724);
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
    }

    /** A command typed into chat: the chat screen is open while it runs. */
    private static void command(String command) {
        class_437 chat = new class_408("/" + command, false);
        client.field_1755 = chat;
        try {
            if (dispatcher != null && dispatcher.hasRoot(command.split(" ")[0])) {
                dispatcher.execute(command, SOURCE);
            } else {
                client.field_1724.field_3944.method_52787(new class_7472(command));
            }
        } catch (CommandSyntaxException e) {
            SOURCE.sendError(class_2561.method_43470(e.getMessage()));
        } finally {
            if (client.field_1755 == chat) client.field_1755 = null;
        }
    }

    private static void frame() {
        if (client.field_1687 != null) {
            class_1007 renderer = new class_1007();
            class_11659 queue = new class_11659();
            for (class_1657 player : client.field_1687.method_18456()) {
                if (player == client.field_1724) continue;
                class_10055 state = new class_10055();
                renderer.method_62604(player, state, 1f);
                renderer.method_4213(state, new class_4587(), queue, new class_12075());
            }
            HudRenderCallback.EVENT.invoker().onHudRender(new class_332(), 1f);
        }
        if (client.field_1755 != null) client.field_1755.method_25394(new class_332(), 0, 0, 1f);
    }

    private static class_437 screen() {
        if (client.field_1755 == null) throw new IllegalStateException("no screen is open");
        return client.field_1755;
    }

    private static class_11909 click(String[] words) {
        return new class_11909(number(words[1]), number(words[2]), 0);
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }
}
