package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

/** Stand-in for Minecraft's chest menu: any container beside the player's inventory. */
public class ChestMenu extends AbstractContainerMenu {

    public ChestMenu(Container container, Inventory inventory) {
        for (int slot = 0; slot < container.getContainerSize(); slot++) {
            addSlot(new Slot(container, slot));
        }
        addInventorySlots(inventory);
    }
}
