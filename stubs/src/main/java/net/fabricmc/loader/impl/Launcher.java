// Stand-in for Fabric Loader's launcher: boots Mixin, then runs the game stand-in in a class loader that passes each class through the mixin transformer.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Unlike Fabric Loader's launcher, this stub reads mixin configs from one mod json. It drives
 * Mixin to its DEFAULT phase by reflection, then calls net.minecraft.client.main.Main through a
 * child-first loader. With fabric-api.datagen set, it only runs the fabric-datagen entrypoints and
 * prints the pack count. Packages in PARENT_FIRST, this launcher's own package among them, come
 * from the parent loader and skip Mixin.
 */
public final class Launcher {
    private static final String[] PARENT_FIRST = {"java.", "javax.", "jdk.", "sun.", "kotlin.", "org.spongepowered.",
            "org.objectweb.", "com.google.", "org.joml.", Launcher.class.getPackageName() + "."};

    static final GameClassLoader GAME_LOADER = new GameClassLoader();

    private Launcher() {}

    public static void main(String[] args) throws Throwable {
        if (System.getProperty("fabric-api.datagen") != null) {
            FabricDataGenerator generator = new FabricDataGenerator();
            for (DataGeneratorEntrypoint entrypoint : FabricLoader.getInstance().getEntrypoints("fabric-datagen", DataGeneratorEntrypoint.class)) {
                entrypoint.onInitializeDataGenerator(generator);
            }
            System.out.println("[datagen] " + generator.packs.size() + " pack(s) made");
            return;
        }
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (JsonElement config : FabricLoader.readModJson(GAME_LOADER).getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        Thread.currentThread().setContextClassLoader(GAME_LOADER);
        GAME_LOADER.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class).invoke(null, (Object) args);
    }

    /** Child first: every class but the parent-first packages is read from the class path and passed through Mixin. */
    static final class GameClassLoader extends URLClassLoader {
        GameClassLoader() {
            super(classPath(), Launcher.class.getClassLoader());
        }

        private static URL[] classPath() {
            List<URL> urls = new ArrayList<>();
            for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
                try {
                    urls.add(new File(entry).toURI().toURL());
                } catch (MalformedURLException e) {
                    throw new IllegalStateException(e);
                }
            }
            return urls.toArray(URL[]::new);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            for (String prefix : PARENT_FIRST) {
                if (name.startsWith(prefix)) return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = readClass(name);
                    if (bytes == null) throw new ClassNotFoundException(name);
                    bytes = MixinService.transformer.transformClassBytes(name, name, bytes);
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) resolveClass(loaded);
                return loaded;
            }
        }

        byte[] readClass(String name) {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                return in == null ? null : in.readAllBytes();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
