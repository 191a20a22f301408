package net.minecraft.world.item;

/** Stand-in for Minecraft's item: its id, stack size, durability (0 for none) and attack damage. */
public record Item(String id, int maxStackSize, int maxDamage, float attackDamage) {
}
