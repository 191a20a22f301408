package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.MaceRules;

import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** A slot refuses a mace its container may not take, so clicks and shift-clicks leave it where it was. */
@Mixin(Slot.class)
public class SlotMixin {
    @Inject(method = "mayPlace", at = @At("HEAD"), cancellable = true)
    private void refuseDeniedMace(ItemStack stack, CallbackInfoReturnable<Boolean> cir) {
        // ScreenHandlerMixin tells the player why.
        if (MaceRules.denyInsert(((Slot) (Object) this).container, stack) != null) cir.setReturnValue(false);
    }
}
