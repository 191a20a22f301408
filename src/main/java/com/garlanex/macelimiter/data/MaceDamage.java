/*
 * Caps the damage of mace hits at the tracker's maximum damage unless the cap is set to
 * DAMAGE_OFF.
 */
package com.garlanex.macelimiter.data;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class MaceDamage {

    private MaceDamage() {}

    public static float cap(DamageSource source, float amount) {
        int limit = MaceTracker.getMaxDamage();
        if (limit == MaceTracker.DAMAGE_OFF || amount <= limit) {
            return amount;
        }
        // Only over-limit mace hits are clamped: with a limit of 10, a mace hit of 14 becomes 10
        // while a non-mace hit of 14 is unchanged.
        return isMaceHit(source) ? limit : amount;
    }

    private static boolean isMaceHit(DamageSource source) {
        if (MaceTracker.isMace(source.getWeaponItem())) {
            return true;
        }

        // Falls back to the attacker's main hand when the source carries no mace as its weapon
        // item.
        Entity attacker = source.getEntity();
        return attacker instanceof LivingEntity living && MaceTracker.isMace(living.getMainHandItem());
    }
}
