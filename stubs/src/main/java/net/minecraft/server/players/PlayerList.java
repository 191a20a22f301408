package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;

/** Stand-in for Minecraft's player list: who is online, who is an operator; a leaving player is saved. */
public class PlayerList {

    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Set<UUID> ops = new HashSet<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public void op(UUID id) {
        ops.add(id);
    }

    public boolean isOp(UUID id) {
        return ops.contains(id);
    }

    public void placeNewPlayer(ServerPlayer player) {
        // Nothing is read back from playerdata on join, unlike Minecraft.
        players.add(player);
        server.services().nameToIdCache().add(new NameAndId(player.getUUID(), player.getScoreboardName()));
        server.getCommands().sendCommands(player);
    }

    /** Writes the player's inventory and ender chest to playerdata/&lt;uuid&gt;.dat. */
    public void remove(ServerPlayer player) {
        players.remove(player);
        CompoundTag saved = new CompoundTag();
        saved.put("Inventory", save(player.getInventory()));
        saved.put("EnderItems", save(player.getEnderChestInventory()));
        try {
            Path folder = Files.createDirectories(server.getWorldPath(LevelResource.PLAYER_DATA_DIR));
            NbtIo.writeCompressed(saved, folder.resolve(player.getUUID() + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static ListTag save(Container container) {
        ListTag items = new ListTag();
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            ItemStack stack = container.getItem(slot);
            if (!stack.isEmpty()) {
                // Each saved item has only id and count, with no slot byte or components, so
                // positions and enchantments are lost; Minecraft stores both.
                CompoundTag item = new CompoundTag();
                item.putString("id", stack.getItem().id());
                item.putInt("count", stack.getCount());
                items.add(item);
            }
        }
        return items;
    }
}
