package net.minecraft.server;

import net.minecraft.server.players.UserNameToIdResolver;

/** Stand-in for Minecraft's server services: the cache of player names. */
public record Services(UserNameToIdResolver nameToIdCache) {
}
