package net.minecraft.world.entity.vehicle;

import net.minecraft.world.Container;

/** Stand-in for Minecraft's entities that hold a container (chest boats, minecarts with chests). */
public interface ContainerEntity extends Container {
}
