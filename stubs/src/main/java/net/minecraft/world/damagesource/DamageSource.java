package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;

/** Stand-in for Minecraft's damage source: who dealt it and with which weapon, both null for fire or lava. */
public class DamageSource {

    private final Entity entity;
    private final ItemStack weapon;

    public DamageSource(Entity entity, ItemStack weapon) {
        this.entity = entity;
        this.weapon = weapon;
    }

    public Entity getEntity() {
        return entity;
    }

    public ItemStack getWeaponItem() {
        return weapon;
    }
}
