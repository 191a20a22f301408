package net.minecraft.world.level.storage;

/** Stand-in for Minecraft's named places inside a world folder. */
public record LevelResource(String id) {

    public static final LevelResource ROOT = new LevelResource(".");
    public static final LevelResource PLAYER_DATA_DIR = new LevelResource("playerdata");
}
