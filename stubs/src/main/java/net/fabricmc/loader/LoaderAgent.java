package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for Fabric Loader, run as a Java agent: finds each fabric.mod.json on the class path,
 * applies its mixin configs with the real Mixin library before any game class loads, and calls the
 * "main" entrypoints once per JVM.
 */
public final class LoaderAgent {

    /** The loader and the libraries Mixin runs on are not transformed; the game's and the mods' classes are. */
    private static final List<String> LIBRARIES = List.of(
            "net/fabricmc/loader/", "org/spongepowered/", "com/llamalad7/", "org/objectweb/", "com/google/");
    private static final List<JsonObject> MODS = new ArrayList<>();
    private static boolean initialized;

    private LoaderAgent() {}

    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                MODS.add(JsonParser.parseReader(reader).getAsJsonObject());
            }
        }
        MixinBootstrap.init();
        MixinExtrasBootstrap.init();
        for (JsonObject mod : MODS) {
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (name == null || loader != ClassLoader.getSystemClassLoader()
                        || LIBRARIES.stream().anyMatch(name::startsWith)) {
                    return null;
                }
                try {
                    String className = name.replace('/', '.');
                    return MixinService.transformer().transformClassBytes(className, className, bytes);
                } catch (Throwable error) {
                    // The JVM would drop the error and load the class unchanged: fail loudly instead.
                    error.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }

    /** Calls every "main" entrypoint once, then loads each mixin target so a failing mixin stops the start. */
    public static synchronized void runEntrypoints() {
        if (initialized) {
            return;
        }
        initialized = true;
        try {
            for (JsonObject mod : MODS) {
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                            .onInitialize();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not start a mod", e);
        }
        MixinEnvironment.getCurrentEnvironment().audit();
    }
}
