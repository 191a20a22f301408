package net.minecraft.server;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.LoaderAgent;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.server.players.UserNameToIdResolver;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Stand-in for Minecraft's dedicated server: one world folder, one level, its players and
 * commands, with the lifecycle events Fabric API fires. The thread that creates it is the server thread.
 */
public class MinecraftServer {

    private final Thread serverThread = Thread.currentThread();
    private final Path worldPath;
    private final PrintStream console;
    private final ServerLevel overworld = new ServerLevel();
    private final Services services = new Services(new UserNameToIdResolver());
    private final PlayerList playerList = new PlayerList(this);
    private final Commands commands;

    public MinecraftServer(Path worldPath, PrintStream console) {
        this.worldPath = worldPath;
        this.console = console;
        try {
            Files.createDirectories(worldPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LoaderAgent.runEntrypoints();
        commands = new Commands(Commands.CommandSelection.DEDICATED);
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(this);
    }

    public Path getWorldPath(LevelResource resource) {
        return worldPath.resolve(resource.id());
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Services services() {
        return services;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public Commands getCommands() {
        return commands;
    }

    /** The console's own source, holding every permission. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, 4, null);
    }

    public void sendSystemMessage(Component message) {
        console.println(message.getString());
    }

    public void saveEverything() {
        // Fires only the before-save event and writes nothing itself; the real server saves its
        // levels and players.
        ServerLifecycleEvents.BEFORE_SAVE.invoker().onBeforeSave(this, true, true);
    }

    public void stopServer() {
        // Fires only the stopping event: players stay listed and unsaved, and no stopped event
        // follows, unlike Minecraft's shutdown.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(this);
    }
}
