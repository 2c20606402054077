// Stand-in for Minecraft's MinecraftClient (class_310): the world, the own player, the open screen and the task queue.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_310 {
    private static class_310 instance;

    public class_638 field_1687;
    public class_746 field_1724;
    public class_437 field_1755;
    public final class_327 field_1772 = new class_327();
    public class_642 serverEntry;
    private final class_1041 window = new class_1041();
    private final class_7594 messageHandler = new class_7594();
    private final List<Runnable> tasks = new ArrayList<>();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public void method_1507(class_437 screen) {
        // In this stub the previous screen gets no removal call, which Minecraft's setScreen makes
        // before it switches screens.
        field_1755 = screen;
        System.out.println("[screen] " + (screen == null ? "none" : screen.field_22785.getString()));
        if (screen != null) screen.method_25423(window.method_4486(), window.method_4502());
    }

    public class_1041 method_22683() {
        return window;
    }

    public class_642 method_1558() {
        return serverEntry;
    }

    public class_7594 method_44714() {
        return messageHandler;
    }

    public void method_63588(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public void execute(Runnable task) {
        task.run();
    }

    /** Runs the queued tasks (the host does so after each of its lines). */
    public void runTasks() {
        List<Runnable> due;
        synchronized (tasks) {
            due = new ArrayList<>(tasks);
            tasks.clear();
        }
        due.forEach(Runnable::run);
    }
}
