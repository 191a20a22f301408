package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** Stand-in for Minecraft's command source: the console (no player) or a player, with a permission level. */
public class CommandSourceStack {

    private final MinecraftServer server;
    private final int permissions;
    private final ServerPlayer player;

    public CommandSourceStack(MinecraftServer server, int permissions, ServerPlayer player) {
        this.server = server;
        this.permissions = permissions;
        this.player = player;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public int permissions() {
        return permissions;
    }

    /** A broadcast reply to a player also reaches the server log, as "[name: text]". */
    public void sendSuccess(Supplier<Component> message, boolean broadcast) {
        Component text = message.get();
        send(text);
        if (broadcast && player != null) {
            server.sendSystemMessage(Component.literal("[" + player.getScoreboardName() + ": " + text.getString() + "]"));
        }
    }

    public void sendFailure(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player == null) {
            server.sendSystemMessage(message);
        } else {
            player.sendSystemMessage(message);
        }
    }
}
