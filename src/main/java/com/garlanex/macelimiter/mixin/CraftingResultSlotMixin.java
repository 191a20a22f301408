package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.MaceTracker;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ResultSlot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** A mace taken out of a crafting result slot is registered, with the taker as owner. */
@Mixin(ResultSlot.class)
public class CraftingResultSlotMixin {
    /**
     * Runs before the ingredients are used up, so the next result is already filtered against the
     * new count. A shift-clicked mace already holds its id and is skipped.
     */
    @Inject(method = "onTake", at = @At("HEAD"))
    private void registerTakenMace(Player player, ItemStack stack, CallbackInfo ci) {
        if (player.level().isClientSide()) return;
        MaceTracker.registerCraftedMace(stack, player.getUUID());
    }
}
