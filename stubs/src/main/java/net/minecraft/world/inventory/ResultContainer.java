package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's one-slot container that holds a crafting or anvil result. */
public class ResultContainer extends SimpleContainer {

    public ResultContainer() {
        super(1);
    }

    /** Declared here, as the game declares it, for the mod's mixin to find. */
    @Override
    public void setItem(int slot, ItemStack stack) {
        super.setItem(slot, stack);
    }
}
