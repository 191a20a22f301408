/*
 * Reports whether a mace stack must be protected from destruction, which holds only when the
 * tracker is enabled and marks maces as not destructable.
 */
package com.garlanex.macelimiter.data;

import net.minecraft.world.item.ItemStack;

public final class MaceDestruction {

    private MaceDestruction() {}

    public static boolean isProtected(ItemStack stack) {
        return MaceTracker.isEnabled()
                && !MaceTracker.isDestructable()
                && MaceTracker.isMace(stack);
    }
}
