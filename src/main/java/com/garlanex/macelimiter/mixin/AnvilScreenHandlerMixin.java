/*
 * Runs after the anvil builds its result and asks MaceEnchanting whether the stack in slot 0 would
 * gain enchantments by becoming the stack in slot 2; if so, the result slot is emptied and the
 * level cost is set to zero.
 */
package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.MaceEnchanting;

import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.DataSlot;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Anvil: once a merge would put new enchantments on the mace, the offered result is thrown away. */
@Mixin(AnvilMenu.class)
public abstract class AnvilScreenHandlerMixin {

    @Shadow @Final private DataSlot cost;

    /**
     * Injecting at RETURN means the vanilla result and cost are already set, so clearing them here
     * overrides whatever the merge produced.
     */
    @Inject(method = "createResult", at = @At("RETURN"))
    private void blockMaceEnchanting(CallbackInfo ci) {
        AbstractContainerMenu handler = (AbstractContainerMenu) (Object) this;
        ItemStack input = handler.slots.get(0).getItem();
        Slot output = handler.slots.get(2);
        if (MaceEnchanting.wouldAddEnchantments(input, output.getItem())) {
            output.setByPlayer(ItemStack.EMPTY);
            // The cost is zeroed along with the result, so no level price stays shown for a slot
            // that holds nothing.
            cost.set(0);
        }
    }

}
