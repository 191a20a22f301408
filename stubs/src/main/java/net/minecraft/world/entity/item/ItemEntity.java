package net.minecraft.world.entity.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's item on the ground: despawns at 6000 ticks, burns, is picked up on touch. */
public class ItemEntity extends Entity {

    private static final int LIFESPAN = 6000;

    private int age;
    private final ItemStack item;

    public ItemEntity(Level level, ItemStack item) {
        super(level);
        this.item = item;
    }

    public ItemStack getItem() {
        return item;
    }

    @Override
    public void tick() {
        super.tick();
        age++;
        if (age >= LIFESPAN) {
            discard();
        }
    }

    /** Fire, lava and other harm destroy the item unless its stack refuses the source. */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!getItem().canBeHurtBy(source)) {
            return false;
        }
        discard();
        return true;
    }

    public void playerTouch(Player player) {
        ItemStack stack = getItem();
        if (player.getInventory().add(stack) && stack.isEmpty()) {
            discard();
        }
    }
}
