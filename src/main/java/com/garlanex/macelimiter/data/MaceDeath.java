/*
 * Handles a player's maces on death. action picks the configured DeathAction, falling back to DROP
 * when the tracker is disabled. The other methods pull maces out of the inventory, put them back,
 * or release them from the tracker as destroyed.
 */
package com.garlanex.macelimiter.data;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.Prediction;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MaceDeath {

    private MaceDeath() {}

    public static DeathAction action() {
        return MaceTracker.isEnabled() ? MaceTracker.getDeathAction() : DeathAction.DROP;
    }

    public static List<ItemStack> removeMaces(Player player) {
        Inventory inventory = player.getInventory();
        List<ItemStack> maces = new ArrayList<>();

        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (MaceTracker.isMace(stack)) {
                maces.add(stack);
                // Clearing the slot leaves each removed stack held only by the returned list.
                inventory.setItem(slot, ItemStack.EMPTY);
            }
        }

        return maces;
    }

    public static void giveMaces(Player player, List<ItemStack> maces) {
        for (ItemStack mace : maces) {
            // placeItemBackInInventory drops what doesn't fit, so a full inventory doesn't lose
            // the mace.
            player.getInventory().placeItemBackInInventory(mace, Prediction.SERVER_ONLY);
        }
    }

    public static void deleteMaces(Player player) {
        for (ItemStack mace : removeMaces(player)) {
            // Each removed mace is reported to the tracker as destroyed rather than handed back.
            MaceTracker.releaseDestroyedMace(mace);
        }
    }
}
