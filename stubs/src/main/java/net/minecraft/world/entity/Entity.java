package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

/** Stand-in for Minecraft's entity: its level, UUID, age in ticks and why it was removed. */
public abstract class Entity {

    public int tickCount;
    protected UUID uuid = UUID.randomUUID();
    private final Level level;
    private RemovalReason removalReason;

    protected Entity(Level level) {
        this.level = level;
    }

    public Level level() {
        return level;
    }

    public UUID getUUID() {
        return uuid;
    }

    /**
     * Only counts ticks; the real tick also runs the entity's base updates.
     */
    public void tick() {
        tickCount++;
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void discard() {
        setRemoved(RemovalReason.DISCARDED);
    }

    public void setRemoved(RemovalReason reason) {
        removalReason = reason;
    }

    public enum RemovalReason {
        DISCARDED(true),
        UNLOADED_TO_CHUNK(false);

        private final boolean destroy;

        RemovalReason(boolean destroy) {
            this.destroy = destroy;
        }

        public boolean shouldDestroy() {
            return destroy;
        }
    }
}
