package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.MaceInventory;
import com.garlanex.macelimiter.data.MaceTracker;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Shift clicking a mace out of the result slot registers it, or blocks it when a limit would be exceeded. */
@Mixin({CraftingMenu.class, InventoryMenu.class})
public class CraftingScreenHandlerMixin {
    
	@Inject(method = "quickMoveStack", at = @At("HEAD"), cancellable = true)
    private void registerMaceOnShiftClick(Player player, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {
        // Slot 0 is the result slot in both menus. Only the server decides, so client calls pass
        // through.
        if (slotIndex != 0 || player.level().isClientSide()) return;
        AbstractContainerMenu handler = (AbstractContainerMenu) (Object) this;
        Slot slot = handler.slots.get(0);
        if (slot != null && MaceTracker.isMace(slot.getItem())) {
            // Both the server wide limit and the player's own inventory limit must allow the mace,
            // and the inventory needs a free slot, or the move fails after the mace was counted.
            if (MaceTracker.canCraftMore() && !MaceInventory.wouldExceedLimit(player, slot.getItem())
                    && player.getInventory().getFreeSlot() != -1) {
                // The id is assigned before vanilla moves the stack, with the clicking player as
                // owner.
                MaceTracker.registerCraftedMace(slot.getItem(), player.getUUID());
            } else {
                // Setting a value at HEAD cancels the move, so the mace stays in the result slot.
                cir.setReturnValue(ItemStack.EMPTY);
            }
        }
    }
	
    // Vanilla repeats quickMoveStack while it returns the same item. Returning empty ends the loop
    // after one mace, so every further mace passes the checks again.
    @Inject(method = "quickMoveStack", at = @At("RETURN"), cancellable = true)
    private void stopMaceShiftClickLoop(Player player, int slotIndex, CallbackInfoReturnable<ItemStack> cir) {
        if (slotIndex == 0 && MaceTracker.isEnabled() && MaceTracker.isMace(cir.getReturnValue())) {
            cir.setReturnValue(ItemStack.EMPTY);
        }
    }
    
}
