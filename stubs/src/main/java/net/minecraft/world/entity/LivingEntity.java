package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's living entity: health, damage and death, which drops its equipment. */
public abstract class LivingEntity extends Entity {

    private float health = 20;

    protected LivingEntity(Level level) {
        super(level);
    }

    public float getHealth() {
        return health;
    }

    public ItemStack getMainHandItem() {
        // Always empty here, unlike Minecraft, which returns the held stack.
        return ItemStack.EMPTY;
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (health <= 0) {
            return false;
        }
        health -= amount;
        if (health <= 0) {
            dropEquipment(level);
        }
        return true;
    }

    protected void dropEquipment(ServerLevel level) {
    }
}
