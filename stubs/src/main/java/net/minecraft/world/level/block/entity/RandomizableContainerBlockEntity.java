package net.minecraft.world.level.block.entity;

import net.minecraft.world.SimpleContainer;

/** Stand-in for Minecraft's loot-table block containers (chests, barrels, ...). */
public abstract class RandomizableContainerBlockEntity extends SimpleContainer {

    protected RandomizableContainerBlockEntity(int size) {
        super(size);
    }
}
