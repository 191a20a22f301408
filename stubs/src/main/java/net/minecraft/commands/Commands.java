package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's command manager: builds the dispatcher and runs typed commands. */
public class Commands {

    public static final PermissionCheck LEVEL_GAMEMASTERS = new PermissionCheck(2);

    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    public Commands(CommandSelection selection) {
        // Only Fabric's registration event fills the dispatcher here, with a null build context;
        // Minecraft also registers its own commands and passes a real context.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, selection);
    }

    public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /** Runs a command with or without its leading slash; a parse error goes to the source as two lines. */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        try {
            return dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.sendFailure(Component.literal(e.getRawMessage()));
            if (e.getContext() != null) {
                source.sendFailure(Component.literal(e.getContext()));
            }
            return 0;
        }
    }

    /** Sends the player every command usage its own source may run. */
    public void sendCommands(ServerPlayer player) {
        // Stores usage strings on the player instead of sending the command tree packet to the
        // client.
        player.commands = List.of(dispatcher.getAllUsage(dispatcher.getRoot(), player.createCommandSourceStack(), true));
    }

    public record PermissionCheck(int level) {

        public boolean check(int permissions) {
            return permissions >= level;
        }
    }

    public enum CommandSelection {
        DEDICATED
    }
}
