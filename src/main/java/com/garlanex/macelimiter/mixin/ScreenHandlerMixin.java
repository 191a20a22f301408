/*
 * Shows a server-side player an overlay message when a container click would put a mace where
 * MaceRules refuses it. At the head of each click, the click type picks which stack and target
 * container to test. The injection never cancels, so the click itself still runs.
 */
package com.garlanex.macelimiter.mixin;

import com.garlanex.macelimiter.data.MaceRules;
import com.garlanex.macelimiter.data.MaceTracker;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AbstractContainerMenu.class)
public abstract class ScreenHandlerMixin {

	@Shadow
	public abstract ItemStack getCarried();

	@Inject(method = "clicked", at = @At("HEAD"))
	private void explainRefusedMaceMove(
			int slotIndex,
			int button,
			ContainerInput actionType,
			Player player,
			CallbackInfo ci
	) {
		AbstractContainerMenu handler = (AbstractContainerMenu)(Object)this;
		// Out-of-range indices are skipped so slots.get cannot throw, and only the server checks
		// and sends the message.
		if (player.level().isClientSide() || slotIndex < 0 || slotIndex >= handler.slots.size()) {
			return;
		}

		Slot slot = handler.slots.get(slotIndex);
		Inventory inventory = player.getInventory();
		Component message = switch (actionType) {
			case PICKUP -> MaceRules.denyInsert(slot.container, getCarried());
			// For a swap, button is read as an inventory index of the incoming stack; out-of-range
			// values give no message.
			case SWAP -> button >= 0 && button < inventory.getContainerSize()
					? MaceRules.denyInsert(slot.container, inventory.getItem(button))
					: null;
			case QUICK_MOVE -> denyQuickMove(handler, slot);
			default -> null;
		};

		if (message != null) {
			player.sendOverlayMessage(message);
		}
	}

	/**
	 * Shift-clicks leave the source container, so only other containers are tested and the first
	 * refusal found is returned; non-maces or no refusal give null.
	 */
	private static Component denyQuickMove(AbstractContainerMenu handler, Slot source) {
		ItemStack stack = source.getItem();
		if (!MaceTracker.isMace(stack)) {
			return null;
		}

		for (Slot slot : handler.slots) {
			if (slot.container == source.container) {
				continue;
			}
			Component denial = MaceRules.denyInsert(slot.container, stack);
			if (denial != null) {
				return denial;
			}
		}
		return null;
	}
}
