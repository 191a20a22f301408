/*
 * Merges the storage and carry-limit checks into one denial message for putting a stack into a
 * container, or null when the insert is allowed.
 */
package com.garlanex.macelimiter.data;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

public final class MaceRules {

    private MaceRules() {}

    public static Component denyInsert(Container destination, ItemStack stack) {
        if (MaceStorage.isBlocked(destination, stack)) {
            return MaceStorage.blockedMessage();
        }
        // The storage rule is checked first, so its message wins when both apply; the carry limit
        // applies only to a player inventory.
        if (destination instanceof Inventory inventory
                && MaceInventory.wouldExceedLimit(inventory.player, stack)) {
            return MaceInventory.limitMessage();
        }
        return null;
    }
}
