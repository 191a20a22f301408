/*
 * Wraps every living entity's server-side hurt method so the amount first passes through
 * MaceDamage.cap, judged by the same source; the level, the source and the original method's
 * result pass through unchanged.
 */
package com.garlanex.macelimiter.mixin;

import com.llamalad7.mixinextras.injector.wrapmethod.WrapMethod;
import com.llamalad7.mixinextras.injector.wrapoperation.Operation;
import com.garlanex.macelimiter.data.MaceDamage;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;

/** The damage a living entity takes from a mace hit is capped. */
@Mixin(LivingEntity.class)
public class LivingEntityMixin {
    @WrapMethod(method = "hurtServer")
    private boolean capMaceDamage(ServerLevel level, DamageSource source, float amount, Operation<Boolean> original) {
        return original.call(level, source, MaceDamage.cap(source, amount));
    }
}
