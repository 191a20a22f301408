package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

/** Stand-in for Minecraft's level: the entities in it; the stand-in host has no client side. */
public abstract class Level {

    private final List<Entity> entities = new ArrayList<>();

    public boolean isClientSide() {
        return false;
    }

    public void addFreshEntity(Entity entity) {
        entities.add(entity);
    }

    /** The entities not removed yet. */
    public List<Entity> getAllEntities() {
        entities.removeIf(Entity::isRemoved);
        return entities;
    }
}
