package net.minecraft.world.entity.player;

import net.minecraft.util.Prediction;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's player inventory: 36 slots, the selected one in the main hand. */
public class Inventory extends SimpleContainer {

    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(36);
        this.player = player;
    }

    public ItemStack getSelectedItem() {
        return getItem(selected);
    }

    /** The first empty slot, or -1 when the inventory is full. */
    public int getFreeSlot() {
        for (int slot = 0; slot < getContainerSize(); slot++) {
            if (getItem(slot).isEmpty()) {
                return slot;
            }
        }
        return -1;
    }

    /** Moves the stack into the first empty slot. */
    public boolean add(ItemStack stack) {
        int slot = getFreeSlot();
        if (slot == -1) {
            return false;
        }
        setItem(slot, stack.copyAndClear());
        return true;
    }

    public void placeItemBackInInventory(ItemStack stack, Prediction prediction) {
        if (!add(stack)) {
            player.drop(stack);
        }
    }
}
