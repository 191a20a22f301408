package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.DeathAction;
import com.garlanex.macelimiter.data.MaceCooldown;
import com.garlanex.macelimiter.data.MaceDeath;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Player.class)
public abstract class PlayerEntityMixin {

	/** The maces held back during a keep-on-death drop, restored once the drop finishes. */
	@Unique
	private List<ItemStack> macelimiter$keptMaces;

	/**
	 * Runs before vanilla attack logic, so cancelling here skips the whole hit, damage included.
	 */
	@Inject(method = "attack", at = @At("HEAD"), cancellable = true)
	private void applyMaceCooldown(Entity target, CallbackInfo ci) {
		Player player = (Player)(Object)this;
		// Only the server decides; on the client the attack goes through unchanged.
		if (player.level().isClientSide()) {
			return;
		}
		if (MaceCooldown.blockAttack(player, player.getMainHandItem())) {
			ci.cancel();
		}
	}

	/**
	 * Remove held maces before vanilla drops the inventory, so the kept maces
	 * are not dropped with the rest of the equipment and the deleted ones are gone.
	 */
	@Inject(method = "dropEquipment", at = @At("HEAD"))
	private void holdBackKeptMaces(ServerLevel world, CallbackInfo ci) {
		if (MaceDeath.action() == DeathAction.KEEP) {
			macelimiter$keptMaces = MaceDeath.removeMaces((Player) (Object) this);
		} else if (MaceDeath.action() == DeathAction.DELETE) {
			MaceDeath.deleteMaces((Player) (Object) this);
		}
	}

	/** Give the held maces back once the drop has finished. */
	@Inject(method = "dropEquipment", at = @At("RETURN"))
	private void restoreKeptMaces(ServerLevel world, CallbackInfo ci) {
		// Null when the death action was not KEEP. Clearing it after the give keeps a later drop
		// from handing the same maces back twice.
		if (macelimiter$keptMaces != null) {
			MaceDeath.giveMaces((Player) (Object) this, macelimiter$keptMaces);
			macelimiter$keptMaces = null;
		}
	}
}
