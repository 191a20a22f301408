package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Path;

import net.minecraft.network.chat.Component;

/**
 * Stand-in for Minecraft's dedicated server start: the world folder is the argument (default
 * "world"); console lines run as commands until "stop" or the end of input.
 */
public final class Main {

    private Main() {}

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "world"), System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            String command = line.strip();
            command = command.startsWith("/") ? command.substring(1) : command;
            // Here stop and save-all bypass the dispatcher; in Minecraft both are registered
            // commands.
            if (command.equals("stop")) {
                break;
            } else if (command.equals("save-all")) {
                server.sendSystemMessage(Component.literal("Saving the game (this may take a moment!)"));
                server.saveEverything();
                server.sendSystemMessage(Component.literal("Saved the game"));
            } else if (!command.isEmpty()) {
                server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
            }
        }
        server.sendSystemMessage(Component.literal("Stopping the server"));
        server.stopServer();
    }
}
