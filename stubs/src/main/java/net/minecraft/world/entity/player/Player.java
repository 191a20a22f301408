/*
 * Keeps a player's inventory, ender chest and tick-driven cooldowns, with simplified attack and
 * death drops.
 */
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.PlayerEnderChestContainer;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's player: inventory, ender chest, cooldowns, melee attack and death drops. */
public abstract class Player extends LivingEntity {

    private final Inventory inventory = new Inventory(this);
    private final PlayerEnderChestContainer enderChestInventory = new PlayerEnderChestContainer();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    protected Player(Level level) {
        super(level);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public PlayerEnderChestContainer getEnderChestInventory() {
        return enderChestInventory;
    }

    public ItemCooldowns getCooldowns() {
        return cooldowns;
    }

    @Override
    public ItemStack getMainHandItem() {
        return inventory.getSelectedItem();
    }

    @Override
    public void tick() {
        super.tick();
        cooldowns.tick();
    }

    /** Hits with the main-hand item's damage (1 bare-handed); a weapon that hit is worn by one. */
    public void attack(Entity target) {
        ItemStack weapon = getMainHandItem();
        // Takes damage from the item record alone, without the game's attributes, attack charge or
        // critical hits.
        float damage = weapon.isEmpty() ? 1 : weapon.getItem().attackDamage();
        if (target instanceof LivingEntity living
                && living.hurtServer((ServerLevel) level(), new DamageSource(this, weapon), damage)) {
            weapon.hurtAndBreak(1);
        }
    }

    @Override
    protected void dropEquipment(ServerLevel level) {
        // Ignores the keep-inventory rule, unlike the game.
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            ItemStack stack = inventory.getItem(slot);
            if (!stack.isEmpty()) {
                inventory.setItem(slot, ItemStack.EMPTY);
                drop(stack);
            }
        }
    }

    public void drop(ItemStack stack) {
        level().addFreshEntity(new ItemEntity(level(), stack));
    }

    public abstract void sendOverlayMessage(Component message);
}
