package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

/** Stand-in for Minecraft's crafting result slot: nothing goes in; taking the result uses up the ingredients. */
public class ResultSlot extends Slot {

    private final Container craftSlots;

    public ResultSlot(Container craftSlots, Container result) {
        super(result, 0);
        this.craftSlots = craftSlots;
    }

    @Override
    public boolean mayPlace(ItemStack stack) {
        return false;
    }

    @Override
    public void onTake(Player player, ItemStack stack) {
        RecipeManager.consume(craftSlots);
    }
}
