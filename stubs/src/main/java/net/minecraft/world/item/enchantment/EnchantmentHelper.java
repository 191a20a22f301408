/*
 * Reads only the enchantments component, while the game reads stored enchantments on books.
 */
package net.minecraft.world.item.enchantment;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's enchantment helper. */
public final class EnchantmentHelper {

    private EnchantmentHelper() {}

    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        ItemEnchantments enchantments = stack.get(DataComponents.ENCHANTMENTS);
        return enchantments == null ? ItemEnchantments.EMPTY : enchantments;
    }
}
