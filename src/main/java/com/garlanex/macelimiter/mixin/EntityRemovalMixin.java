/*
 * On the server, when an item entity is removed for a reason whose shouldDestroy is true, hands
 * its non-empty stack to MaceTracker.releaseDestroyedMace, which frees a slot only if that stack
 * is a mace it still counts.
 */
package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.MaceTracker;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** An item entity removed with a destroying reason frees the slot of the mace it holds. */
@Mixin(Entity.class)
public class EntityRemovalMixin {
    @Inject(method = "setRemoved", at = @At("HEAD"))
    private void releaseDestroyedMace(Entity.RemovalReason reason, CallbackInfo ci) {
        Entity self = (Entity) (Object) this;
        // Removals that do not destroy leave the mace counted, so it keeps its slot while it is
        // not in the world.
        if (self.level().isClientSide() || !reason.shouldDestroy()) return;
        if (self instanceof ItemEntity itemEntity) {
            ItemStack stack = itemEntity.getItem();
            if (!stack.isEmpty()) MaceTracker.releaseDestroyedMace(stack);
        }
    }
}
