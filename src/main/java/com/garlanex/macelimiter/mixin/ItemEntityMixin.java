package com.garlanex.macelimiter.mixin;

import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.llamalad7.mixinextras.injector.wrapoperation.WrapOperation;
import com.garlanex.macelimiter.data.MaceDestruction;
import com.garlanex.macelimiter.data.MaceInventory;
import com.garlanex.macelimiter.data.MaceTracker;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * A protected mace lying on the ground is held just below the despawn age, so it never despawns.
 * Picking up a mace is limited by the inventory limit and updates its owner.
 */
@Mixin(ItemEntity.class)
public abstract class ItemEntityMixin {
    /**
     * Reset at the start of each tick. Vanilla then raises the age to 5999, which stays under the
     * 6000 tick despawn age.
     */
    private static final int LAST_SAFE_AGE = 5998;
    @Shadow private int age;
    @Shadow public abstract ItemStack getItem();

    @Inject(method = "tick", at = @At("HEAD"))
    private void preventMaceDespawn(CallbackInfo ci) {
        if (MaceDestruction.isProtected(getItem()) && age > LAST_SAFE_AGE) {
            age = LAST_SAFE_AGE;
        }
    }

    /** Over the inventory limit the pickup is cancelled with a message every 40 ticks. */
    @Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
    private void limitMaceOnPickup(Player player, CallbackInfo ci) {
        if (player.level().isClientSide()) return;
        ItemStack stack = getItem();
        if (MaceInventory.wouldExceedLimit(player, stack)) {
            // playerTouch fires every tick while touching, so the message shows at most once per
            // 40 ticks.
            if (player.tickCount % 40 == 0) {
                player.sendOverlayMessage(MaceInventory.limitMessage());
            }
            // The item stays on the ground.
            ci.cancel();
        }
    }

    /** The player becomes the owner only when the inventory really takes the mace; taking it empties the stack, so the id is read from a copy. */
    @WrapOperation(method = "playerTouch", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/player/Inventory;add(Lnet/minecraft/world/item/ItemStack;)Z"))
    private boolean updateOwnerOnPickup(Inventory inventory, ItemStack stack, Operation<Boolean> original) {
        ItemStack taken = stack.copy();
        boolean added = original.call(inventory, stack);
        if (added) MaceTracker.updateOwner(taken, inventory.player.getUUID());
        return added;
    }
}
