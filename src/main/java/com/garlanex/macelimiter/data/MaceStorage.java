/*
 * Decides whether a mace may go into a container under the configured ChestAccess mode and builds
 * the matching red refusal message.
 */
package com.garlanex.macelimiter.data;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.CompoundContainer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.vehicle.ContainerEntity;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;

public final class MaceStorage {

    private MaceStorage() {}

    public static boolean isBlocked(Container inventory, ItemStack stack) {
        // A null container, a disabled tracker or a non-mace stack is never blocked.
        if (inventory == null || !MaceTracker.isEnabled() || !MaceTracker.isMace(stack)) {
            return false;
        }
        return switch (MaceTracker.getChestAccess()) {
            case ALL -> false;
            // NONE blocks only the kinds isStorage recognises, so player inventories and other
            // containers stay open.
            case NONE -> isStorage(inventory);
            case NO_ENDER_CHEST -> inventory instanceof PlayerEnderChestContainer;
        };
    }

    public static Component blockedMessage() {
        // The message names ender chests only in NO_ENDER_CHEST mode; any other mode says
        // containers.
        String target = MaceTracker.getChestAccess() == ChestAccess.NO_ENDER_CHEST ? "ender chests" : "containers";
        return Component.literal("Maces cannot be stored in " + target + ".").withStyle(ChatFormatting.RED);
    }

    private static boolean isStorage(Container inventory) {
        // Recognised storage is randomizable block-entity containers, joined double chests, ender
        // chests and container entities such as chest boats or minecarts.
        return inventory instanceof RandomizableContainerBlockEntity
                || inventory instanceof CompoundContainer
                || inventory instanceof PlayerEnderChestContainer
                || inventory instanceof ContainerEntity;
    }
}
