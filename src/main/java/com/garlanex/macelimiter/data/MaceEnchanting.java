/*
 * Decides when enchanting maces is blocked and whether an input-to-output step would change their
 * enchantments.
 */
package com.garlanex.macelimiter.data;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

public final class MaceEnchanting {

    private MaceEnchanting() {}

    public static boolean isBlocked(ItemStack stack) {
        return MaceTracker.isEnabled()
                && !MaceTracker.isEnchantable()
                && MaceTracker.isMace(stack);
    }

    public static boolean wouldAddEnchantments(ItemStack input, ItemStack output) {
        // Any difference between the input and output enchantments counts, so a blocked mace
        // result that matches its input still passes.
        return isBlocked(output)
                && !EnchantmentHelper.getEnchantmentsForCrafting(output).equals(EnchantmentHelper.getEnchantmentsForCrafting(input));
    }
}
