package net.minecraft.world.level.block;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeManager;

/** Stand-in for Minecraft's crafter block: when powered it crafts from its grid and throws the result out. */
public class CrafterBlock {

    public void dispenseFrom(ServerLevel level, Container grid) {
        ItemStack result = RecipeManager.assemble(grid);
        if (result.isEmpty()) {
            return;
        }
        RecipeManager.consume(grid);
        level.addFreshEntity(new ItemEntity(level, result));
    }
}
