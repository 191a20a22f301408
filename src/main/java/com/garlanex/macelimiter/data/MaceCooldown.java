/*
 * Applies an item cooldown to maces on attack while the tracker is enabled with a cooldown above
 * zero.
 */
package com.garlanex.macelimiter.data;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class MaceCooldown {

    private static final int TICKS_PER_SECOND = 20;

    private MaceCooldown() {}

    public static boolean isActive() {
        return MaceTracker.isEnabled() && MaceTracker.getCooldownSeconds() > 0;
    }

    public static boolean blockAttack(Player player, ItemStack stack) {
        if (!isActive() || !MaceTracker.isMace(stack)) {
            return false;
        }

        // An attack during the cooldown is blocked; otherwise it goes through and starts a new
        // cooldown of seconds times 20 ticks, so 3 seconds gives 60 ticks.
        if (player.getCooldowns().isOnCooldown(stack)) {
            return true;
        }

        player.getCooldowns().addCooldown(stack, MaceTracker.getCooldownSeconds() * TICKS_PER_SECOND);
        return false;
    }
}
