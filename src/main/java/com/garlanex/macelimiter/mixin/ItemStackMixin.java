/*
 * Makes maces that MaceDestruction protects immune to damage sources and durability loss, and
 * releases a tracked mace from MaceTracker when its stack is set to a count of zero or less. Split
 * and copyAndClear empty the source stack while the item moves on, so they run inside a per-thread
 * MOVING counter that suppresses the release.
 */
package com.garlanex.macelimiter.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.garlanex.macelimiter.data.MaceDestruction;
import com.garlanex.macelimiter.data.MaceTracker;

import java.util.function.Supplier;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Injection point for mace destruction and for releasing the slots the tracker still holds. */
@Mixin(ItemStack.class)
public class ItemStackMixin {

    /**
     * A depth counter rather than a flag, so nested moves on one thread re-enable releasing only
     * when the outermost move ends.
     */
    @Unique
    private static final ThreadLocal<Integer> MOVING = ThreadLocal.withInitial(() -> 0);

    @Inject(method = "canBeHurtBy", at = @At("HEAD"), cancellable = true)
    private void protectMaceFromWorldDamage(DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        if (MaceDestruction.isProtected((ItemStack) (Object) this)) cir.setReturnValue(false);
    }

    @Inject(method = "isDamageableItem", at = @At("HEAD"), cancellable = true)
    private void protectMaceDurability(CallbackInfoReturnable<Boolean> cir) {
    	if (MaceDestruction.isProtected((ItemStack) (Object) this)) cir.setReturnValue(false);
    }

    /**
     * Splitting moves the mace into a new stack; emptying the source stack on the way must not release it.
     */
    @WrapMethod(method = "split")
    private ItemStack keepIdWhileSplitting(int amount, Operation<ItemStack> original) {
        return moveWithoutReleasing(() -> original.call(amount));
    }

    @WrapMethod(method = "copyAndClear")
    private ItemStack keepIdWhileCopyingOut(Operation<ItemStack> original) {
        return moveWithoutReleasing(original::call);
    }

    /** The stack was emptied, its mace is gone. */
    @Inject(method = "setCount", at = @At("HEAD"))
    private void releaseClearedMace(int count, CallbackInfo ci) {
        if (count > 0 || MOVING.get() > 0 || !MaceTracker.isServerThread()) return;
        ItemStack self = (ItemStack) (Object) this;
        // The current count is read before the new one is set; a stack already empty was released
        // earlier. Example: setCount(0) on a one-mace stack goes on, setCount(0) on an empty stack
        // stops here.
        if (self.getCount() <= 0) return;
        MaceTracker.releaseDestroyedMace(self);
    }

    @Unique
    private static ItemStack moveWithoutReleasing(Supplier<ItemStack> move) {
        MOVING.set(MOVING.get() + 1);
        try {
            return move.get();
        } finally {
            // Decremented in finally so an exception inside the move cannot leave releasing
            // switched off for this thread.
            MOVING.set(MOVING.get() - 1);
        }
    }
}
