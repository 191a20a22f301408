package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

/** Stand-in for Minecraft's connected player: what reaches its client is kept in plain lists. */
public class ServerPlayer extends Player {

    /** Chat and overlay messages, in the order they were sent. */
    public final List<Component> messages = new ArrayList<>();
    /** The command usages last sent to the client. */
    public List<String> commands = List.of();
    private final MinecraftServer server;
    private final String name;

    public ServerPlayer(MinecraftServer server, String name, UUID uuid) {
        super(server.overworld());
        this.server = server;
        this.name = name;
        this.uuid = uuid;
    }

    public String getScoreboardName() {
        return name;
    }

    public void sendSystemMessage(Component message) {
        messages.add(message);
    }

    @Override
    public void sendOverlayMessage(Component message) {
        messages.add(message);
    }

    /** Operators get every permission level, other players none. */
    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(server, server.getPlayerList().isOp(uuid) ? 4 : 0, this);
    }
}
