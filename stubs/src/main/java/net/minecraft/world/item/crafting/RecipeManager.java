package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Stand-in for Minecraft's recipes: the one crafting recipe the mod is about, a heavy core and a breeze rod make a mace. */
public final class RecipeManager {

    private RecipeManager() {}

    public static ItemStack assemble(Container grid) {
        int cores = 0;
        int rods = 0;
        int others = 0;
        for (int slot = 0; slot < grid.getContainerSize(); slot++) {
            ItemStack stack = grid.getItem(slot);
            if (stack.is(Items.HEAVY_CORE)) {
                cores++;
            } else if (stack.is(Items.BREEZE_ROD)) {
                rods++;
            } else if (!stack.isEmpty()) {
                others++;
            }
        }
        return cores == 1 && rods == 1 && others == 0 ? new ItemStack(Items.MACE) : ItemStack.EMPTY;
    }

    /** Uses up one of each ingredient. */
    public static void consume(Container grid) {
        for (int slot = 0; slot < grid.getContainerSize(); slot++) {
            if (!grid.getItem(slot).isEmpty()) {
                grid.removeItem(slot, 1);
            }
        }
    }
}
