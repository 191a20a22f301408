/*
 * Recomputes three offers on each slot change, and a button applies one to the item.
 */
package net.minecraft.world.inventory;

import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Stand-in for Minecraft's enchanting table: an unenchanted item with durability gets three
 * offers; a button applies one. Slot 0 is the item, slot 1 the lapis.
 */
public class EnchantmentMenu extends AbstractContainerMenu {

    private static final String[] ENCHANTMENTS = {"minecraft:density", "minecraft:breach", "minecraft:wind_burst"};

    public final int[] costs = new int[3];
    public final int[] enchantClue = {-1, -1, -1};
    public final int[] levelClue = {-1, -1, -1};
    private final Container enchantSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            slotsChanged(this);
        }
    };

    public EnchantmentMenu() {
        addSlot(new Slot(enchantSlots, 0));
        addSlot(new Slot(enchantSlots, 1));
    }

    @Override
    public void slotsChanged(Container changed) {
        ItemStack stack = enchantSlots.getItem(0);
        boolean enchantable = !stack.isEmpty() && stack.getItem().maxDamage() > 0
                && EnchantmentHelper.getEnchantmentsForCrafting(stack).levels().isEmpty();
        for (int offer = 0; offer < costs.length; offer++) {
            // The offers are fixed, unlike the game's bookshelf-seeded rolls, and nothing checks
            // or takes lapis or levels.
            costs[offer] = enchantable ? 10 * (offer + 1) : 0;
            enchantClue[offer] = enchantable ? offer : -1;
            levelClue[offer] = enchantable ? offer + 1 : -1;
        }
    }

    @Override
    public boolean clickMenuButton(Player player, int offer) {
        if (offer < 0 || offer >= costs.length || costs[offer] <= 0) {
            return false;
        }
        enchantSlots.getItem(0).set(DataComponents.ENCHANTMENTS,
                new ItemEnchantments(Map.of(ENCHANTMENTS[enchantClue[offer]], levelClue[offer])));
        slotsChanged(enchantSlots);
        return true;
    }
}
