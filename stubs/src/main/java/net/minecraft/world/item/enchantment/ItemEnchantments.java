package net.minecraft.world.item.enchantment;

import java.util.Map;

/** Stand-in for Minecraft's enchantments component: enchantment id to level. */
public record ItemEnchantments(Map<String, Integer> levels) {

    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of());
}
