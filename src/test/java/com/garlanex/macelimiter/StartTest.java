/*
 * Checks the mod end to end. start() runs net.minecraft.server.Main in a child JVM with this JVM's
 * class path and -javaagent options, types lines at its console and returns all it printed. The
 * first test scans that output in order, then starts the same world again to see that the limit
 * was kept. The second test checks that each mixin in macelimiter.mixins.json left its
 * @MixinMerged mark on a method of every target in its @Mixin value.
 */
package com.garlanex.macelimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.loader.LoaderAgent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.util.Annotations;

class StartTest {

    @Test
    void theStartLoadsTheModAndAnswersAtTheConsole(@TempDir Path folder) throws Exception {
        Path world = folder.resolve("world");
        // On a fresh world the limit reads 3. The value -1 is refused by the argument's minimum of
        // 0, so the later query must still show 5.
        String output = start(world, "macelimit", "macelimit set 5", "macelimit set -1", "/macelimit", "save-all", "stop");

        // Each search starts where the previous line was found, so the lines must appear in this
        // order; a "Mace limit: 5" printed only before the -1 error would fail the search.
        int at = 0;
        for (String line : List.of("Mace Limiter loaded.", "Mace limit: 3", "Mace limit changed to 5.",
                "Integer must not be less than 0, found -1", "Mace limit: 5", "Saved the game")) {
            at = output.indexOf(line, at);
            assertTrue(at >= 0, line + " missing from\n" + output);
        }
        // The exact text, with a space after the colon, is required.
        assertTrue(Files.readString(world.resolve("macelimiter_maces.json")).contains("\"mace_limit\": 5"));
        // The end of input stops the server too; the limit was kept.
        assertTrue(start(world, "macelimit").contains("Mace limit: 5"));
    }

    @Test
    void everyMixinOfTheConfigIsApplied() throws Exception {
        // Runs the mod initializers in this JVM and loads each mixin target; this JVM needs the
        // loader agent for the merged handlers to exist.
        LoaderAgent.runEntrypoints();
        try (InputStreamReader config = new InputStreamReader(
                ClassLoader.getSystemResourceAsStream("macelimiter.mixins.json"), StandardCharsets.UTF_8)) {
            for (JsonElement name : JsonParser.parseReader(config).getAsJsonObject().getAsJsonArray("mixins")) {
                String mixin = "com.garlanex.macelimiter.mixin." + name.getAsString();
                ClassNode node = MixinService.getService().getBytecodeProvider().getClassNode(mixin);
                // @Mixin is not kept at run time, so its targets are read from the mixin's class
                // bytes.
                List<Type> targets = Annotations.getValue(Annotations.getInvisible(node, Mixin.class), "value");
                for (Type target : targets) {
                    // Each handler a mixin merges into the loaded class is marked with its mixin.
                    assertTrue(Arrays.stream(Class.forName(target.getClassName()).getDeclaredMethods())
                            .map(method -> method.getAnnotation(MixinMerged.class))
                            .anyMatch(merged -> merged != null && merged.mixin().equals(mixin)), mixin + " on " + target);
                }
            }
        }
    }

    /** Runs the start command on the world, typing the lines at its console. */
    private static String start(Path world, String... lines) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        ManagementFactory.getRuntimeMXBean().getInputArguments().stream()
                .filter(argument -> argument.startsWith("-javaagent:")).forEach(command::add);
        command.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main", world.toString()));
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        process.getOutputStream().write(String.join("\n", lines).getBytes(StandardCharsets.UTF_8));
        process.getOutputStream().close();
        // Output is drained before waitFor, so a child that fills the pipe cannot block both
        // processes; closing stdin first gives the end of input that stops the server.
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
        return output;
    }
}
