package net.minecraft.server.players;

import java.util.UUID;

/** Stand-in for Minecraft's player name and UUID pair. */
public record NameAndId(UUID id, String name) {
}
