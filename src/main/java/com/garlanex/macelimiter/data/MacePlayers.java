/*
 * Lists the players holding maces, counting online players from their live inventory and ender
 * chest and offline players from their saved player data files. Online UUIDs are collected first
 * so the saved file of a player who is online is skipped and nobody is counted twice. Saved data
 * is matched by the raw item id string and stack count instead of being loaded as item stacks.
 * Only players with at least one mace are kept, sorted by total, highest first, then by name
 * ignoring case.
 */
package com.garlanex.macelimiter.data;

import com.garlanex.macelimiter.MaceLimiter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.NameAndId;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

public final class MacePlayers {

    private static final String MACE_ITEM_ID = "minecraft:mace";
    private static final String SAVED_INVENTORY = "Inventory";
    private static final String SAVED_ENDER_CHEST = "EnderItems";
    private static final String SAVED_FILE_SUFFIX = ".dat";
    /**
     * One row per player: carried counts the main inventory, stored counts the ender chest, and
     * total sums them.
     */
    public record Holder(String name, int carried, int stored, boolean online) {

        public int total() {
            return carried + stored;
        }
    }

    private MacePlayers() {}

    public static List<Holder> findHolders(MinecraftServer server) {
        List<Holder> holders = new ArrayList<>();
        Set<UUID> online = new HashSet<>();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            online.add(player.getUUID());
            add(holders, player.getScoreboardName(),
                    count(player.getInventory()), count(player.getEnderChestInventory()), true);
        }

        for (UUID id : savedPlayerIds(server)) {
            if (!online.contains(id)) {
                addSaved(server, holders, id);
            }
        }

        // For totals 5, 2 and 2 the 5 comes first, then the two 2s alphabetically regardless of
        // case.
        holders.sort(Comparator.comparingInt(Holder::total).reversed()
                .thenComparing(Holder::name, String.CASE_INSENSITIVE_ORDER));
        return holders;
    }

    private static void addSaved(MinecraftServer server, List<Holder> holders, UUID id) {
        Path file = server.getWorldPath(LevelResource.PLAYER_DATA_DIR).resolve(id + SAVED_FILE_SUFFIX);
        // A listed file that is gone or isn't a regular file is skipped silently.
        if (!Files.isRegularFile(file)) {
            return;
        }
        CompoundTag saved;
        try {
            saved = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap());
        } catch (Exception e) {
            MaceLimiter.LOGGER.warn("Could not read player data for {}", id, e);
            return;
        }
        if (saved == null) {
            return;
        }
        add(holders, nameOf(server, id),
                count(saved.getListOrEmpty(SAVED_INVENTORY)), count(saved.getListOrEmpty(SAVED_ENDER_CHEST)), false);
    }

    private static String nameOf(MinecraftServer server, UUID id) {
        // Uses the cached name for the UUID and falls back to the UUID text when none is cached.
        return server.services().nameToIdCache().get(id).map(NameAndId::name).orElse(id.toString());
    }

    private static void add(List<Holder> holders, String name, int carried, int stored, boolean online) {
        // Players with no maces anywhere are left out.
        if (carried > 0 || stored > 0) {
            holders.add(new Holder(name, carried, stored, online));
        }
    }

    private static int count(Container inventory) {
        int found = 0;
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (MaceTracker.isMace(stack)) {
                found += stack.getCount();
            }
        }
        return found;
    }

    private static int count(ListTag items) {
        int found = 0;
        for (int index = 0; index < items.size(); index++) {
            CompoundTag item = items.getCompoundOrEmpty(index);
            // An item without an id reads as an empty string and never matches.
            if (MACE_ITEM_ID.equals(item.getStringOr("id", ""))) {
                found += stackCount(item);
            }
        }
        return found;
    }

    // Reads the current "count" key, falling back to the older byte "Count" key
    private static int stackCount(CompoundTag item) {
        if (item.contains("count")) {
            // Counts below 1 are raised to 1, so a matching entry always counts at least once.
            return Math.max(1, item.getIntOr("count", 1));
        }
        if (item.contains("Count")) {
            return Math.max(1, item.getByteOr("Count", (byte) 1));
        }
        return 1;
    }

    private static List<UUID> savedPlayerIds(MinecraftServer server) {
        File[] files = server.getWorldPath(LevelResource.PLAYER_DATA_DIR).toFile()
                .listFiles((directory, name) -> name.endsWith(SAVED_FILE_SUFFIX));
        // listFiles returns null when the directory is missing or can't be read, which yields an
        // empty list.
        if (files == null) {
            return List.of();
        }

        List<UUID> ids = new ArrayList<>();
        for (File file : files) {
            String name = file.getName();
            try {
                // Strips the .dat suffix; a name that isn't a UUID is logged and skipped.
                ids.add(UUID.fromString(name.substring(0, name.length() - SAVED_FILE_SUFFIX.length())));
            } catch (IllegalArgumentException e) {
                MaceLimiter.LOGGER.warn("Ignoring player data file with an unexpected name: {}", name);
            }
        }
        return ids;
    }
}
