package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's own inventory menu of a player: a 2x2 grid. */
public class InventoryMenu extends AbstractCraftingMenu {

    public InventoryMenu(Inventory inventory) {
        super(inventory, 4);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return super.quickMoveStack(player, index);
    }
}
