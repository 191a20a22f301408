/*
 * Recomputes the result and its cost whenever an input or the name changes.
 */
package net.minecraft.world.inventory;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Stand-in for Minecraft's anvil: slots 0 and 1 the inputs, slot 2 the result. The result is the
 * left input with the right one's enchantments merged in and the new name; cost counts each change.
 */
public class AnvilMenu extends AbstractContainerMenu {

    private final Container inputSlots = new SimpleContainer(2) {
        @Override
        public void setChanged() {
            createResult();
        }
    };
    private final ResultContainer resultSlots = new ResultContainer();
    private final DataSlot cost = DataSlot.standalone();
    private String itemName;

    public AnvilMenu() {
        addSlot(new Slot(inputSlots, 0));
        addSlot(new Slot(inputSlots, 1));
        addSlot(new Slot(resultSlots, 0));
    }

    public void createResult() {
        ItemStack left = inputSlots.getItem(0);
        Map<String, Integer> added = EnchantmentHelper.getEnchantmentsForCrafting(inputSlots.getItem(1)).levels();
        int price = left.isEmpty() ? 0 : added.size() + (itemName == null ? 0 : 1);
        ItemStack result = price == 0 ? ItemStack.EMPTY : left.copy();
        if (price > 0 && !added.isEmpty()) {
            Map<String, Integer> levels = new HashMap<>(EnchantmentHelper.getEnchantmentsForCrafting(left).levels());
            // Keeps the higher level, while the game raises two equal levels by one and checks
            // compatibility.
            added.forEach((enchantment, level) -> levels.merge(enchantment, level, Math::max));
            result.set(DataComponents.ENCHANTMENTS, new ItemEnchantments(levels));
        }
        if (price > 0 && itemName != null) {
            result.set(DataComponents.CUSTOM_NAME, Component.literal(itemName));
        }
        resultSlots.setItem(0, result);
        cost.set(price);
    }

    public boolean setItemName(String name) {
        itemName = name;
        createResult();
        return true;
    }

    public int getCost() {
        return cost.get();
    }
}
