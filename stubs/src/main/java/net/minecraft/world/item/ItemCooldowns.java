/*
 * Keeps an end tick per item; an item cools down until the tick count reaches that end.
 */
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Minecraft's per-player item cooldowns, counted in ticks. */
public class ItemCooldowns {

    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int tickCount;

    public boolean isOnCooldown(ItemStack stack) {
        Integer end = endTicks.get(stack.getItem());
        return end != null && end > tickCount;
    }

    public void addCooldown(ItemStack stack, int ticks) {
        endTicks.put(stack.getItem(), tickCount + ticks);
    }

    public void tick() {
        tickCount++;
    }
}
