/*
 * Builds a nine-slot grid; shift-click only uses the base move, not the game's routing.
 */
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's crafting table menu: a 3x3 grid. */
public class CraftingMenu extends AbstractCraftingMenu {

    public CraftingMenu(Inventory inventory) {
        super(inventory, 9);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return super.quickMoveStack(player, index);
    }
}
