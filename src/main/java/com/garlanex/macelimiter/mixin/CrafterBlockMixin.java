package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.MaceTracker;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CrafterBlock;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** A limit reached lets the crafter produce nothing, the same way the crafting table output stays empty. */
@Mixin(CrafterBlock.class)
public class CrafterBlockMixin {
    /**
     * Captures the first ItemStack local stored in dispenseFrom, the crafted result. Filtering
     * first means an empty result is not a mace and is never registered.
     */
    @ModifyVariable(method = "dispenseFrom", at = @At("STORE"), ordinal = 0)
    private ItemStack limitMaceInCrafter(ItemStack stack) {
        ItemStack limited = MaceTracker.filterCraftResult(stack);
        MaceTracker.registerCraftedMace(limited);
        return limited;
    }
}
