/*
 * Passes every stack stored into a crafting result container through MaceTracker.filterCraftResult
 * before it is kept.
 */
package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.MaceTracker;

import net.minecraft.world.inventory.ResultContainer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/** Crafting result slots: no mace is offered over the limit. */
@Mixin(ResultContainer.class)
public class CraftingResultInventoryMixin {
    @ModifyVariable(method = "setItem", at = @At("HEAD"), ordinal = 0, argsOnly = true)
    private ItemStack hideMaceAtLimit(ItemStack stack) {
        // Only a mace is replaced, and only while the limit is on and reached; every other stack
        // comes back unchanged.
        return MaceTracker.filterCraftResult(stack);
    }
}
