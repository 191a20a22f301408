/*
 * Enforces a per-player cap on carried maces. wouldExceedLimit adds the maces already in the
 * inventory to the incoming stack, and limitMessage builds the red chat warning.
 */
package com.garlanex.macelimiter.data;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MaceInventory {

    private MaceInventory() {}

    public static boolean wouldExceedLimit(Player player, ItemStack incoming) {
        int limit = MaceTracker.getInventoryLimit();
        return limit != MaceTracker.INVENTORY_LIMIT_OFF
                && MaceTracker.isEnabled()
                && MaceTracker.isMace(incoming)
                && countCarried(player, incoming) + incoming.getCount() > limit;
    }

    public static Component limitMessage() {
        int limit = MaceTracker.getInventoryLimit();
        // Uses singular wording when the limit is 1.
        return Component.literal("You cannot carry more than " + limit + (limit == 1 ? " mace." : " maces."))
                .withStyle(ChatFormatting.RED);
    }

    private static int countCarried(Player player, ItemStack incoming) {
        Inventory inventory = player.getInventory();
        int carried = 0;

        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            // The incoming stack is skipped by identity, so a stack already sitting in a slot
            // isn't counted twice.
            if (stack != incoming && MaceTracker.isMace(stack)) {
                carried += stack.getCount();
            }
        }

        return carried;
    }
}
