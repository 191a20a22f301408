/*
 * Keeps a mace that MaceEnchanting reports as blocked from being enchanted at the table: after
 * each slot change every offer is cleared, and a button click for such an item is refused.
 */
package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.MaceEnchanting;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Enchanting table: a blocked mace gets no offers and can't be enchanted. */
@Mixin(EnchantmentMenu.class)
public abstract class EnchantmentScreenHandlerMixin {

    /**
     * Written into enchantClue for each cleared offer, next to a zero cost and a zero level.
     */
    private static final int NO_ENCHANTMENT = -1;

    @Shadow @Final private Container enchantSlots;

    /**
     * Runs after vanilla has computed the offers, so the values it wrote are overwritten rather
     * than prevented; the loop bound comes from enchantClue, so costs and levelClue must be at
     * least as long.
     */
    @Inject(method = "slotsChanged", at = @At("RETURN"))
    private void hideMaceEnchantments(Container changed, CallbackInfo ci) {
        if (!MaceEnchanting.isBlocked(enchantSlots.getItem(0))) return;
        EnchantmentMenu handler = (EnchantmentMenu) (Object) this;
        for (int offer = 0; offer < handler.enchantClue.length; offer++) {
            handler.costs[offer] = 0;
            handler.enchantClue[offer] = NO_ENCHANTMENT;
            handler.levelClue[offer] = 0;
        }
    }

    @Inject(method = "clickMenuButton", at = @At("HEAD"), cancellable = true)
    private void blockMaceEnchanting(Player player, int offer, CallbackInfoReturnable<Boolean> cir) {
    	// Setting the return value at HEAD cancels the vanilla method, so no enchantment is
    	// applied and nothing is paid, even for a click on an offer the client saw earlier.
    	if (MaceEnchanting.isBlocked(enchantSlots.getItem(0))) cir.setReturnValue(false);
    }

}
