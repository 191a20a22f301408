package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeManager;

/** Stand-in for Minecraft's crafting menus: slot 0 the result, then the grid, then the inventory. */
public abstract class AbstractCraftingMenu extends AbstractContainerMenu {

    private final ResultContainer resultSlots = new ResultContainer();
    private final SimpleContainer craftSlots;

    protected AbstractCraftingMenu(Inventory inventory, int gridSize) {
        craftSlots = new SimpleContainer(gridSize) {
            @Override
            public void setChanged() {
                slotsChanged(this);
            }
        };
        addSlot(new ResultSlot(craftSlots, resultSlots));
        for (int slot = 0; slot < gridSize; slot++) {
            addSlot(new Slot(craftSlots, slot));
        }
        addInventorySlots(inventory);
    }

    /** A changed grid puts the recipe's result into the result container. */
    @Override
    public void slotsChanged(Container container) {
        resultSlots.setItem(0, RecipeManager.assemble(craftSlots));
    }
}
