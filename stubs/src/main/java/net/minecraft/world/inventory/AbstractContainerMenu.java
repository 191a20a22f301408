/*
 * Lists menu slots then player inventory slots, tracks the cursor stack, and routes clicks to
 * take, place, swap or shift-move stacks.
 */
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Stand-in for Minecraft's menu: the menu's own slots, then the player's inventory slots, and the
 * stack carried on the cursor. A shift-click moves a stack to the other side.
 */
public abstract class AbstractContainerMenu {

    public final List<Slot> slots = new ArrayList<>();
    private ItemStack carried = ItemStack.EMPTY;
    private int inventoryStart;

    protected void addSlot(Slot slot) {
        slots.add(slot);
    }

    protected void addInventorySlots(Inventory inventory) {
        inventoryStart = slots.size();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            addSlot(new Slot(inventory, slot));
        }
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void slotsChanged(Container container) {
    }

    public boolean clickMenuButton(Player player, int id) {
        return false;
    }

    /**
     * The game leaves this abstract; here a shift-click sends a stack from the menu slots to the
     * inventory slots and back.
     */
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        ItemStack stack = slot.getItem();
        if (stack.isEmpty()) {
            return ItemStack.EMPTY;
        }
        ItemStack moved = stack.copy();
        boolean toInventory = index < inventoryStart;
        if (!moveItemStackTo(stack, toInventory ? inventoryStart : 0, toInventory ? slots.size() : inventoryStart)) {
            return ItemStack.EMPTY;
        }
        slot.setByPlayer(ItemStack.EMPTY);
        slot.onTake(player, stack);
        return moved;
    }

    /** Puts the whole stack into the first empty slot of the range that accepts it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end) {
        // Unlike the game, this never merges into a matching stack or spreads over slots; it needs
        // one empty slot.
        for (int index = start; index < end; index++) {
            Slot slot = slots.get(index);
            if (!slot.hasItem() && slot.mayPlace(stack)) {
                slot.setByPlayer(stack.split(stack.getCount()));
                return true;
            }
        }
        return false;
    }

    /** PICKUP takes, places or swaps with the cursor; SWAP trades with an inventory slot (the button). */
    public void clicked(int slotIndex, int button, ContainerInput input, Player player) {
        if (slotIndex < 0 || slotIndex >= slots.size()) {
            return;
        }
        Slot slot = slots.get(slotIndex);
        ItemStack held = slot.getItem();
        switch (input) {
            case PICKUP -> {
                if (carried.isEmpty()) {
                    if (!held.isEmpty()) {
                        carried = slot.remove(held.getCount());
                        slot.onTake(player, carried);
                    }
                } else if (slot.mayPlace(carried)) {
                    slot.setByPlayer(carried);
                    carried = held;
                }
            }
            case SWAP -> {
                Inventory inventory = player.getInventory();
                ItemStack swapped = inventory.getItem(button);
                if (!swapped.isEmpty() && !slot.mayPlace(swapped)) {
                    return;
                }
                inventory.setItem(button, held);
                slot.setByPlayer(swapped);
                if (!held.isEmpty()) {
                    slot.onTake(player, held);
                }
            }
            case QUICK_MOVE -> {
                ItemStack moved = quickMoveStack(player, slotIndex);
                while (!moved.isEmpty() && ItemStack.isSameItem(slot.getItem(), moved)) {
                    moved = quickMoveStack(player, slotIndex);
                }
            }
        }
    }
}
